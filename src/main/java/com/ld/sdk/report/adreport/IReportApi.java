/*
 * Contract that each ad-platform reporter implements: one init with InitInfo, then event calls
 * that take bean objects, plus activity-lifecycle and permission-result hooks. Implementations may
 * leave any method empty, as KSDataReport does for setOaid and reportUserBehavior.
 */
package com.ld.sdk.report.adreport;

import android.app.Activity;
import android.content.Context;

import com.ld.sdk.report.adreport.bean.InitInfo;
import com.ld.sdk.report.adreport.bean.PurchaseInfo;
import com.ld.sdk.report.adreport.bean.RegInfo;
import com.ld.sdk.report.adreport.bean.RoleInfo;

import org.json.JSONObject;

public interface IReportApi {
    /**
     * Log tag that TTDataReport uses for its info and debug output.
     */
    public static final String TAG = "LD_REPORT";

    /**
     * 初始化SDK
     * @param context context
     * @param initInfo 初始化参数
     */
    public void init(Context context, InitInfo initInfo);

    /**
     * 设置用户唯一标识
     * @param uniqueID  唯一标识
     */
    public void setUserUniqueID(String uniqueID);
    /**
     * 注册上报
     */
    public void setRegister(RegInfo regInfo);

    /**
     * 购买行为上报
     */
    public void setPurchase(PurchaseInfo purchaseInfo);

    /**
     * 角色信息行为上报
     */
    public void setRoleInfo(RoleInfo roleInfo);

    /**
     * 自定义上报
     */
    public void reportUserBehavior(JSONObject jsonObject);

    /**
     * 设置OAID
     */
    public void setOaid(String oaid);

    /**
     * BDDataReport uses the permission hook to raise its privacy status, while KSDataReport and
     * TTDataReport leave it empty.
     */
    public void onResume(Activity activity);
    public void onPause(Activity activity);
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
