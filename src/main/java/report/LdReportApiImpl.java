/*
 * Implements the LdReportApi entry points by forwarding each one to the DataReport singleton.
 * Lifecycle, permission and query calls pass straight through. The register and purchase calls
 * first pack their arguments into RegInfo and PurchaseInfo beans.
 */
package report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ld.sdk.account.LdReportApi;

import com.ld.sdk.report.adreport.bean.PurchaseInfo;
import com.ld.sdk.report.adreport.bean.RegInfo;

public class LdReportApiImpl implements LdReportApi {

    @Override
    public void init(Application application) {
        DataReport.getInstance().init(application);
    }

    @Override
    public void initReportSdk(Context context) {
        DataReport.getInstance().initReportSdk(context);
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        DataReport.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);

    }

    @Override
    public void activityPause(Activity activity) {
        DataReport.getInstance().activityPause(activity);
    }

    @Override
    public void activityResume(Activity activity) {
        DataReport.getInstance().activityResume(activity);
    }


    /**
     * Copies the three arguments into a new RegInfo and passes false, unchanged, as the second
     * argument of DataReport.setRegister.
     */
    @Override
    public void setRegister(String account, boolean isSuccess, String method) {
        RegInfo regInfo = new RegInfo();
        regInfo.account = account;
        regInfo.isSuccess = isSuccess;
        regInfo.method = method;
        DataReport.getInstance().setRegister(regInfo, false);
    }

    /**
     * Builds a new PurchaseInfo on each call, copying every argument into the field of the same
     * name, then hands it on with false as the second argument.
     */
    @Override
    public void setPurchase(String content_type, String content_name, String content_id,
                                  String payment_channel, boolean is_success, int currency_amount) {
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        purchaseInfo.content_id = content_id;
        purchaseInfo.content_type = content_type;
        purchaseInfo.content_name = content_name;
        purchaseInfo.currency_amount = currency_amount;
        purchaseInfo.payment_channel = payment_channel;
        purchaseInfo.is_success = is_success;
        DataReport.getInstance().setPurchase(purchaseInfo, false);
    }

    @Override
    public void onLogin() {
        DataReport.getInstance().setLogin();
    }

    /**
     * The three flag queries return whatever int DataReport gives back, with no conversion here.
     */
    @Override
    public int isVip() {
        return DataReport.getInstance().isVip();
    }

    @Override
    public int isCoupon() {
        return DataReport.getInstance().isCoupon();
    }

    @Override
    public int isLdbit() {
        return DataReport.getInstance().isLdbit();
    }

    @Override
    public void onReportRoleInfo(String roleInfo, String secret) {
        DataReport.getInstance().onReportRoleInfo(roleInfo, secret);
    }
}
