/*
 * Implements LdReportApi by forwarding every call to the DataReport singleton, with no state of
 * its own. The register and purchase calls first copy their arguments into RegInfo and
 * PurchaseInfo beans, then pass them on with false as the second argument. The vip, coupon and
 * Ldbit queries return DataReport's values unchanged.
 */
package com.ld.sdk.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ld.sdk.account.LdReportApi;
import com.ld.sdk.report.adreport.bean.PurchaseInfo;
import com.ld.sdk.report.adreport.bean.RegInfo;

public class LdReportApiImpl implements LdReportApi {


    /**
     * Both init and initReportSdk only delegate, so this class enforces no order between them.
     */
    @Override
    public void init(Application app) {
        DataReport.getInstance().init( app );
    }

    @Override
    public void initReportSdk(Context context) {
        DataReport.getInstance().initReportSdk(context);
    }

    @Override
    public void onRequestPermissionsResult(Context context,int requestCode, String[] permissions, int[] grantResults) {
        DataReport.getInstance().onRequestPermissionsResult( context, requestCode, permissions, grantResults);
    }

    @Override
    public void activityPause(Activity activity)
    {
        DataReport.getInstance().activityPause(activity);
    }

    @Override
    public void activityResume(Activity activity){
        DataReport.getInstance().activityResume(activity);
    }

    /**
     * regType becomes RegInfo.method, which BDDataReport sends as REGISTER_WAY and TTDataReport
     * passes to onEventRegister.
     */
    @Override
    public void setRegister(String account, boolean isSuccess, String regType){
        RegInfo regInfo = new RegInfo();
        regInfo.account = account;
        regInfo.isSuccess = isSuccess;
        regInfo.method = regType;

        DataReport.getInstance().setRegister(regInfo,false);
    }

    /**
     * currency_amount stays an int in the bean; KSDataReport widens it to double, and TTDataReport
     * passes it to onEventPurchase as it is.
     */
    @Override
    public void setPurchase(String contentType, String contentName,
                            String contentId, String paymentChannel, boolean is_success, int currency_amount){
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        purchaseInfo.content_id = contentId;
        purchaseInfo.content_type = contentType;
        purchaseInfo.content_name = contentName;
        purchaseInfo.currency_amount = currency_amount;
        purchaseInfo.payment_channel = paymentChannel;
        purchaseInfo.is_success = is_success;
        DataReport.getInstance().setPurchase(purchaseInfo,false);
    }

    @Override
    public void onLogin(){
        // onLogin maps to DataReport.setLogin with no arguments.
        DataReport.getInstance().setLogin();
    }

    @Override
    public int isVip()
    {
        return DataReport.getInstance().isVip();
    }

    @Override
    public int isCoupon()
    {
        return DataReport.getInstance().isCoupon();
    }

    @Override
    public int isLdbit(){
        return DataReport.getInstance().isLdbit();
    }

    /**
     * 上报角色信息
     * @param roleInfo the role's fields as JSON
     * @param secret the game's secret that signs them
     */
    @Override
    public void onReportRoleInfo(String roleInfo, String secret) {
        // roleInfo and secret are passed through unchanged.
        DataReport.getInstance().onReportRoleInfo(roleInfo, secret);
    }

}
