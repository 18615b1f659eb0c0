/*
 * Collects attribution events (activation, register, login, recharge) and forwards them two ways:
 * to a channel-specific IReportApi chosen from the local config, and as JSON to the popularize
 * statistics endpoint. initReportSdk must run first because it reads the config and picks impl.
 * init then gets the OAID on API 28 and later and calls startReport, which hands the OAID to impl
 * and replays register, recharge and resume calls cached while impl was null. Each event for the
 * own server goes into a queue persisted through SpfUtils, and a single "Report" HandlerThread
 * sends it and retries it. Role info goes out separately, signed with an MD5 of the sorted
 * parameters.
 */
package com.ld.sdk.report;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.utils.Utils;
import com.ld.sdk.report.adreport.BDDataReport;
import com.ld.sdk.report.adreport.BzOaidHelper;
import com.ld.sdk.report.adreport.IReportApi;
import com.ld.sdk.report.adreport.KSDataReport;
import com.ld.sdk.report.adreport.TTDataReport;
import com.ld.sdk.report.adreport.bean.AdEventRequestBean;
import com.ld.sdk.report.adreport.bean.InitInfo;
import com.ld.sdk.report.adreport.bean.LdConfigInfo;
import com.ld.sdk.report.adreport.bean.PurchaseInfo;
import com.ld.sdk.report.adreport.bean.RegInfo;
import com.ld.sdk.report.adreport.bean.ReportInfo;
import com.ld.sdk.report.network.NetWorkUtil;
import com.ld.sdk.report.network.NetworkApi;
import com.ld.sdk.report.utils.Algorithms;
import com.ld.sdk.report.utils.FileUtils;
import com.ld.sdk.report.utils.MapUtils;
import com.ld.sdk.report.utils.SpfUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataReport {
    /**
     * These action strings are the keys of bzDataReportBens and the eventType sent to the own
     * server.
     */
    public static final String ACTION_ACTIVE = "ACTIVE";//激活
    public static final String ACTION_REGISTER = "REGISTER";//注册
    public static final String ACTION_LOGIN = "LOGIN";//登录
    public static final String ACTION_RECHARGE = "RECHARGE";//充值

    /**
     * These channel ids are compared with the config channelId in initReportSdk and later parsed
     * as integers for the request.
     */
    public static final String ACTION_TYPE_KUAISHOU_CHANNEL = "101000000";//快手渠道
    public static final String ACTION_TYPE_BAIDU_CHANNEL = "102000000";//百度渠道
    public static final String ACTION_TYPE_TOUTIAO_CHANNEL = "103000000";//头条渠道

    private static DataReport instance;

    /**
     * Stays "" below API 28 and until the OAID callback fires. It is sent with every event and is
     * the third fallback for the device id.
     */
    private String mOaid = "";
    private Context mContext;

    /**
     * Lazily creates the single shared instance. The method is synchronized so that two first
     * callers cannot create two instances.
     */
    public static synchronized DataReport getInstance() {
        if (instance == null) {
            instance = new DataReport();
        }
        return instance;
    }

    /**
     * Reads impl and mLdConfigInfo, so initReportSdk must have run before it. With no channel
     * implementation, only an ACTIVE event goes to the own server and no OAID lookup happens.
     * Below API 28 startReport runs at once with an empty OAID; otherwise it runs only when the
     * OAID callback fires.
     */
    public void init(Application application) {
        mContext = application.getApplicationContext();
        // Built on the calling thread's looper, so init has to be called on a thread that has a
        // Looper, such as the main thread.
        Handler workHandler = new Handler(Looper.myLooper());
        if (impl == null) {
            ldReport(DataReport.ACTION_ACTIVE);
            return;
        }
        Log.d("AccountMgr", "channelId = " + mLdConfigInfo.channelId);
        Log.d("AccountMgr", "sunChannelId = " + mLdConfigInfo.sunChannelId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            mOaid = "";
            startReport(application);
        } else {
            BzOaidHelper.AppIdsUpdater appIdsUpdater = new BzOaidHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid, String aaid) {
                    mOaid = oaid;
                    startReport(application);
                }
            };
            // The helper is not kept. The only path to startReport on API 28 and later is the
            // OnIdsAvalid callback, which first stores the OAID.
            new BzOaidHelper(application, workHandler, appIdsUpdater);
        }
    }

    /**
     * The OAID is handed to impl before impl.init. BDDataReport is skipped because initReportSdk
     * already initialized it. The replayed calls pass isCache true because their own-server events
     * were already sent when they were first made.
     */
    private void startReport(Application application) {
        impl.setOaid(mOaid);
        if (!(impl instanceof BDDataReport)) {
            impl.init(application, initInfo);
        }
        checkPermissions(application);
        ldReport(ACTION_ACTIVE);
        // Only one value is kept per action, so only the latest cached register, recharge and
        // resumed activity are replayed; earlier ones were overwritten by put.
        for (String key : bzDataReportBens.keySet()) {
            if (key.equals(ACTION_REGISTER)) {
                setRegister((RegInfo) bzDataReportBens.get(key), true);
            } else if (key.equals(ACTION_RECHARGE)) {
                setPurchase((PurchaseInfo) bzDataReportBens.get(key), true);
            } else if (key.equals(ACTION_ACTIVE)) {
                activityResume((Activity) bzDataReportBens.get(key));
            }
        }
        bzDataReportBens.clear();
    }


    private IReportApi impl = null;
    private LdConfigInfo mLdConfigInfo;
    /**
     * Maps an action constant to a RegInfo, PurchaseInfo or Activity, matching the casts in
     * startReport. It holds an Activity reference until the replay runs.
     */
    private final Map<String, Object> bzDataReportBens = new HashMap<String, Object>();

    /**
     * Returns early and leaves impl null when the config has no channelId. A channelId that
     * matches none of the three cases also leaves impl null, since the switch has no default. Only
     * the 102000000 channel is initialized here, after BaiduAction.disenableMiit(true); the others
     * are initialized later in startReport.
     */
    public void initReportSdk(Context context) {
        String channel = HumeSDK.getChannel(context);
        mLdConfigInfo = getLdConfigInfo(context);
        if (mLdConfigInfo.channelId == null) {
            return;
        }
        initInfo.appId = mLdConfigInfo.appId;
        initInfo.appKey = mLdConfigInfo.appKey;
        initInfo.channel = mLdConfigInfo.channelId;
        switch (initInfo.channel) {
            case DataReport.ACTION_TYPE_KUAISHOU_CHANNEL://快手
                impl = new KSDataReport();
                break;
            case DataReport.ACTION_TYPE_BAIDU_CHANNEL://百度
                impl = new BDDataReport();
                break;
            case DataReport.ACTION_TYPE_TOUTIAO_CHANNEL://头条
                // On channel 103000000, a non-empty HumeSDK channel replaces both the channel
                // given to impl and the sunChannelId used in every later request.
                if (channel != null && !channel.equals("")) {
                    initInfo.channel = channel;
                    mLdConfigInfo.sunChannelId = channel;
                }
                impl = new TTDataReport();
                break;
        }
        if (mLdConfigInfo.channelId.equals(ACTION_TYPE_BAIDU_CHANNEL)) {
            BaiduAction.disenableMiit(true);
            impl.init(context, initInfo);
        }
    }

    /**
     * Falls back to the built-in JSON when FileUtils gives an empty string; that JSON selects
     * channel 103000000, sub-channel 103000001 and game id 1004. Malformed config text makes Gson
     * throw. A null result from Gson yields a fresh LdConfigInfo instead.
     */
    private LdConfigInfo getLdConfigInfo(Context context) {
        String configJson = FileUtils.getLdConfigInfo(context);
        if (configJson.equals("")) {
            configJson = "{\"channelId\": \"103000000\", \"sunChannelId\": \"103000001\", \"gameId\": \"1004\", \"appId\": \"YOUR_APP_ID\", \"appKey\": \"YOUR_APP_KEY\", \"isVip\": 0, \"isCoupon\": 0, \"isLdbit\": 0}";
        }
        if (!configJson.equals("")) {
            LdConfigInfo configInfo = new Gson().fromJson(configJson, LdConfigInfo.class);
            if (configInfo != null) {
                return configInfo;
            }
        }
        return new LdConfigInfo();
    }

    /**
     * Filled by initReportSdk and passed to impl.init, either there or in startReport.
     */
    private InitInfo initInfo = new InitInfo();

    /**
     * Nothing is requested from the user. The current READ_PHONE_STATE state is reported to impl
     * as if it were a permission result with request code 1024. On API 23 to 28 the real grant is
     * checked. API 29 and later is always reported as denied, and below API 23 it is reported as
     * granted. For example, API 30 gives DENIED even if the permission is held.
     */
    private void checkPermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            boolean hasPermission = PermissionUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE);
            onRequestPermissionsResult(context, 1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                    new int[]{hasPermission ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        } else {
            onRequestPermissionsResult(context, 1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                    new int[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED});
        }
    }


    /**
     * Before impl exists, only the latest activity is stored, to be replayed by startReport.
     */
    public void activityResume(Activity activity) {
        if (impl != null) {
            impl.onResume(activity);
        } else {
            bzDataReportBens.put(ACTION_ACTIVE, activity);
        }
    }

    /**
     * Sets the "onRequestPermissionsResult" flag and forwards the result only when impl exists;
     * otherwise the result is dropped.
     */
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (impl != null) {
            SpfUtils.setBooleanValue(context, "onRequestPermissionsResult", true);
            impl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Unlike resume, a pause is not cached, so pauses before impl exists are lost.
     */
    public void activityPause(Activity activity) {
        if (impl != null) {
            impl.onPause(activity);
        }
    }

    /**
     * Kept in memory only, so duplicate suppression resets when the process restarts.
     */
    private List<String> registerAccountList;

    /**
     * The channel registration is sent once per account per process: calling twice with account
     * "a" calls impl.setRegister once. The own-server REGISTER event, however, is sent on every
     * call with isCache false, duplicates included.
     */
    public void setRegister(RegInfo regInfo, boolean isCache) {
        if (impl != null) {
            if (registerAccountList == null || !registerAccountList.contains(regInfo.account)) {
                impl.setRegister(regInfo);
                if (registerAccountList == null) {
                    registerAccountList = new ArrayList<>();
                }
                registerAccountList.add(regInfo.account);
            }
        } else {
            bzDataReportBens.put(ACTION_REGISTER, regInfo);
        }
        if (!isCache) {
            //用于上报注册数据
            setRegister();
        }
    }

    /**
     * No deduplication here. With isCache false, content_id becomes cpOrderId and currency_amount
     * becomes amount in a RECHARGE event.
     */
    public void setPurchase(PurchaseInfo purchaseInfo, boolean isCache) {
        if (impl != null) {
            impl.setPurchase(purchaseInfo);
        } else {
            bzDataReportBens.put(ACTION_RECHARGE, purchaseInfo);
        }
        if (!isCache) {
            //用于上报充值数据
            ldReportPay(purchaseInfo.content_id, purchaseInfo.currency_amount);
        }
    }

    private void setRegister() {
        ldReport(ACTION_REGISTER);
    }

    /**
     * Sends only the own-server LOGIN event; impl is not told.
     */
    public void setLogin() {
        ldReport(ACTION_LOGIN);
    }

    private void ldReportPay(String cpOrderId,int amount) {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.eventType = ACTION_RECHARGE;
        reportInfo.amount = amount;
        reportInfo.cpOrderId = cpOrderId;
        popularizeStatistics(reportInfo);
    }

    private void ldReport(String action) {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.eventType = action;
        popularizeStatistics(reportInfo);
    }

    /**
     * Nothing is sent when the config has no channelId. A missing session sends an empty userId.
     */
    private void popularizeStatistics(ReportInfo reportInfo) {
        if (mLdConfigInfo.channelId != null) {
            Session session = AccountApiImpl.getInstance().getCurSession();
            String sessionId = session != null ? session.sessionId : "";
            popularizeStatistics(reportInfo, sessionId);
        }
    }

    public void popularizeStatistics(ReportInfo reportInfo, String sessionId) {
        String channelId = mLdConfigInfo.channelId;
        String sunChannelId = mLdConfigInfo.sunChannelId;
        // Read by key: "imei1" and "imei2" for the two IMEIs, and "name" for the SIM operator
        // name.
        Map<String, String> imeiAndMeid = DeviceInfo.getImeiAndMeid(mContext);
        AdEventRequestBean adEventRequestBean = new AdEventRequestBean();
        adEventRequestBean.extDeviceInfo = new AdEventRequestBean.ExtDeviceInfoBean();
        adEventRequestBean.amount = reportInfo.amount;
        adEventRequestBean.eventType = reportInfo.eventType;
        adEventRequestBean.cpOrderId = reportInfo.cpOrderId;
        adEventRequestBean.oaid = mOaid;
        adEventRequestBean.androidId = DeviceInfo.getAndroidId(mContext);
        adEventRequestBean.ua = System.getProperty("http.agent");
        adEventRequestBean.mac = DeviceInfo.getMac();
        // The game id, channelId and sunChannelId must be decimal integers, or parseInt throws
        // NumberFormatException. On the 103000000 channel, sunChannelId may be the packed channel
        // string. A missing sunChannelId is sent as -1.
        adEventRequestBean.gameId = Integer.parseInt(AccountApiImpl.getInstance().getGameId());
        if (mLdConfigInfo.gameId == null || mLdConfigInfo.gameId.equals("")) {
            adEventRequestBean.appId = adEventRequestBean.gameId;
        } else {
            adEventRequestBean.appId = Integer.parseInt(mLdConfigInfo.gameId);
        }
        adEventRequestBean.channelId = Integer.parseInt(channelId);
        adEventRequestBean.pchannelId = sunChannelId == null ? -1 : Integer.parseInt(sunChannelId);
        adEventRequestBean.imei = imeiAndMeid.get("imei1");
        adEventRequestBean.imei2 = imeiAndMeid.get("imei2");
        adEventRequestBean.userId = sessionId;
        adEventRequestBean.platform = "platform";
        adEventRequestBean.extChannel = sunChannelId;

        adEventRequestBean.extDeviceInfo.brand = DeviceInfo.getBrand();
        adEventRequestBean.extDeviceInfo.model = DeviceInfo.getModel();
        adEventRequestBean.extDeviceInfo.sdkVersion = DeviceInfo.getSdkVersion();
        adEventRequestBean.extDeviceInfo.sdkApiLevel = DeviceInfo.getSdkAPILevel() + "";
        adEventRequestBean.extDeviceInfo.netWorkStatus = NetWorkUtil.getNetwork(mContext);
        adEventRequestBean.extDeviceInfo.simOperationName = imeiAndMeid.get("name");
        adEventRequestBean.extDeviceInfo.extChannel = sunChannelId;

        // The device id falls back in order: imei, imei2, OAID, Android id. With both IMEIs empty
        // and an OAID present, the OAID is used.
        String localDeviceId = adEventRequestBean.imei;
        if (Utils.isEmptyString(localDeviceId)) {
            localDeviceId = adEventRequestBean.imei2;
        }
        if (Utils.isEmptyString(localDeviceId)) {
            localDeviceId = mOaid;
        }
        if (Utils.isEmptyString(localDeviceId)) {
            localDeviceId = adEventRequestBean.androidId;
        }
        adEventRequestBean.extDeviceInfo.deviceId = localDeviceId;
        adEventRequestBean.localTime = System.currentTimeMillis();

        // The "Report" thread is created once, on the first event. Its handler carries both the
        // first send and every retry.
        if (mWorkThread == null || mWorkHandler == null) {
            mWorkThread = new HandlerThread("Report");
            mWorkThread.start();
            mWorkHandler = new Handler(mWorkThread.getLooper());
        }

        // The JSON string is also the queue identity, so only byte-identical events collapse into
        // one entry; localTime in milliseconds makes this rare.
        handleReportData(new Gson().toJson(adEventRequestBean), true);
    }

    private Handler mWorkHandler;
    private HandlerThread mWorkThread;
    /**
     * Each entry is written with a trailing separator, so a queue of A and B is stored as A,
     * separator, B, separator.
     */
    private final static String SEPARATOR = "_BzReportCache_";
    /**
     * reportInfoList mirrors the persisted queue. requestInfoList holds entries that have been
     * posted but not yet confirmed.
     */
    private List<String> reportInfoList = new ArrayList<>();
    private List<String> requestInfoList = new ArrayList<>();

    /**
     * With isAdd true the JSON is appended unless already queued; with false it is removed. The
     * whole queue is then rewritten and read back from the written string. For example, removing A
     * from [A, B] stores B plus the separator and reloads [B]. Removing the last entry stores ""
     * and returns with nothing to send.
     */
    private void handleReportData(String json, boolean isAdd) {
        if (isAdd) {
            // The persisted queue is loaded only while the in-memory list is empty. After a
            // restart, the first new event brings back the previous process's unsent entries,
            // which are then sent.
            if (reportInfoList.isEmpty()) {
                String value = SpfUtils.getStringValue(mContext, SpfUtils.REPORT);
                if (value != null && !value.equals("")) {
                    String[] arrays = value.split(SEPARATOR);
                    reportInfoList.addAll(Arrays.asList(arrays));
                }
            }
            if (!reportInfoList.contains(json)) {
                reportInfoList.add(json);
            }
        } else {
            reportInfoList.remove(json);
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (String s : reportInfoList) {
            stringBuilder.append(s).append(SEPARATOR);
        }
        String cache = stringBuilder.toString();
        SpfUtils.setStringValue(mContext, SpfUtils.REPORT, cache);

        // String.split drops trailing empty strings, so the final separator does not add an empty
        // entry.
        reportInfoList.clear();
        if (!cache.equals("")) {
            reportInfoList.addAll(Arrays.asList(cache.split(SEPARATOR)));
        }

        if (reportInfoList.isEmpty()) {
            return;
        }
        // Posts only the first entry not already in flight, marking it in flight so that it is not
        // posted twice, then returns. The next entry is posted by the next new event or when a
        // success calls this method with isAdd false; an entry stays in flight through its
        // retries. mWorkHandler must already exist, which popularizeStatistics ensures.
        for (String entry : reportInfoList) {
            if (!requestInfoList.contains(entry)) {
                requestInfoList.add(entry);
                mWorkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRequest(entry);
                    }
                });
                return;
            }
        }
    }

    /**
     * Sends an entry that handleReportData marked as in flight; a success clears the mark.
     */
    private void onRequest(final String json) {
        // Uses OkHttp 3's RequestBody.create(MediaType, String) to send the queued JSON as it is.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        NetworkApi.getInstance().getApiService(NetworkApi.MNQ_POPULARIZE)
                .popularizeStatistics(requestBody)
                .enqueue(new Callback<ApiResponse<Boolean>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
                        ApiResponse<Boolean> result = response.body();
                        // Success needs all three: HTTP 200, a body code of 200 and data true.
                        if (response.code() == 200 && result != null
                                && result.code == 200 && result.data) {
                            // Clears the in-flight mark, then removes the entry from the persisted
                            // queue. That call then posts the next entry still waiting.
                            requestInfoList.remove(json);
                            handleReportData(json, false);
                        } else {
                            // Any other answer and network failure retry the same entry after
                            // 5000 ms on the report thread. There is no retry limit.
                            mWorkHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onRequest(json);
                                }
                            }, 5000);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Boolean>> call, Throwable t) {
                        mWorkHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onRequest(json);
                            }
                        }, 5000);
                    }
                });
    }

    //上传用户角色
    public void onReportRoleInfo(String jsonStr, String secret) {
        Gson gson = new Gson();
        Map<String, String> map = gson.fromJson(jsonStr, new TypeToken<Map<String, String>>() {}.getType());
        RequestBody requestBody = getDeviceInfo(map, secret);
        NetworkApi.getInstance().getApiService(NetworkApi.MNQ_POPULARIZE).roleInfo(requestBody).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.d("onReportRoleInfo", response.code() + "");
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("onReportRoleInfo", "onFailure");
            }
        });
    }

    /**
     * Adds fields to the caller's map directly. Null values are removed before the timestamp is
     * added. A TreeMap copy orders the keys for signing, and appkey is added only to that copy, so
     * the secret is signed but not sent. Only the sign is added to the map that is sent.
     */
    private RequestBody getDeviceInfo(Map<String, String> parameters, String secret) {
        // deviceid is four values joined with commas: IMEI, brand, model and the getEmCmid value.
        parameters.put("deviceid", DeviceInfo.getImeiCode(mContext) + "," + DeviceInfo.getBrand() + "," + DeviceInfo.getModel() + "," + DeviceInfo.getEmCmid(mContext));
        parameters.put("gameid", AccountApiImpl.getInstance().getGameId());
        parameters.put("channelid", AccountApiImpl.getInstance().getChannelId());
        parameters.put("pchannelid", AccountApiImpl.getInstance().getSunChannelId());
        // Config values replace missing ones with "-1": gameId goes to app_id, channelId to
        // p_channel_id and sunChannelId to channel_id.
        parameters.put("app_id", mLdConfigInfo.gameId == null ? "-1" : mLdConfigInfo.gameId);
        parameters.put("p_channel_id", mLdConfigInfo.channelId == null ? "-1" : mLdConfigInfo.channelId);
        parameters.put("channel_id", mLdConfigInfo.sunChannelId == null ? "-1" : mLdConfigInfo.sunChannelId);
        parameters.put("openid", DeviceInfo.getEmOpenId(mContext));
        parameters.put("ismnq", DeviceInfo.isLdPlayer() ? "1" : "0");
        parameters.put("sv", "2470");
        parameters.put("mnqver", DeviceInfo.getEmVersion());
        parameters.put("sdkVersion", "2470");
        MapUtils.removeNullValue(parameters);
        parameters.put("timestamp", System.currentTimeMillis() + "");

        SortedMap<String, String> sparams = new TreeMap<>();
        Iterator<Map.Entry<String, String>> it = parameters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> en = it.next();
            sparams.put(en.getKey(), en.getValue() == null ? "" : en.getValue());
        }

        sparams.put("appkey", secret);
        parameters.put("sign", getParamsSign(sparams));
        JSONObject jsonObject = new JSONObject(parameters);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
    }

    /**
     * Removes any existing "sign" so the signature does not cover itself. It then takes the MD5 of
     * Gson's JSON for the key-sorted map, which includes Gson's default HTML escaping, and
     * upper-cases it. A null MD5 gives an empty sign.
     */
    private String getParamsSign(SortedMap<String, String> source) {
        source.remove("sign");
        byte[] cdata = new Gson().toJson(source).getBytes();
        String signKey = Algorithms.md5(cdata);
        if (signKey != null) {
            signKey = signKey.toUpperCase();
        } else {
            signKey = "";
        }
        return signKey;
    }


    /**
     * Returns the config flags as stored; initReportSdk must have loaded the config first.
     */
    public int isVip() {
        return mLdConfigInfo.isVip;
    }

    public int isCoupon() {
        return mLdConfigInfo.isCoupon;
    }

    public int isLdbit() {
        return mLdConfigInfo.isLdbit;
    }
}
