/*
 * Collects attribution events (activation, login, register, recharge) and sends each one two ways:
 * to a channel-specific IReportApi chosen from a config file, and as a JSON post to a statistics
 * endpoint. initReportSdk must run first, because it loads LdConfigInfo and picks the
 * implementation by channelId. init then waits for an OAID callback, after which startReport
 * initialises the implementation and replays the last buffered event of each kind. Every JSON
 * event goes through handleReportData, which keeps a queue persisted in SpfUtils and hands entries
 * not yet in flight to a HandlerThread, where onRequest retries until the server confirms.
 * onReportRoleInfo separately sends a signed map of role and device fields.
 */
package report;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import report.adreport.BDDataReport;
import report.adreport.BzOaidHelper;
import report.adreport.IReportApi;
import report.adreport.KSDataReport;
import report.adreport.TTDataReport;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Process-wide singleton holding the config, the chosen channel implementation, buffered events
 * and the JSON upload queue.
 */
public class DataReport {

    private Context mContext;

    /**
     * Joins queued JSON strings into one preference value, so no event JSON may contain this text
     * or the split in handleReportData would cut it into wrong pieces.
     */
    private static final String SEPARATOR = "_BzReportCache_";


    public static final String ACTION_LOGIN = "LOGIN";

    public static final String ACTION_ACTIVE = "ACTIVE";


    public static final String ACTION_REGISTER = "REGISTER";

    public static final String ACTION_RECHARGE = "RECHARGE";
    //快手
    public static final String ACTION_TYPE_KUAISHOU_CHANNEL = "101000000";
    //百度
    public static final String ACTION_TYPE_BAIDU_CHANNEL = "102000000";
    //头条
    public static final String ACTION_TYPE_TOUTIAO_CHANNEL = "103000000";

    /**
     * Empty until the OAID callback in init fires; it is sent with every JSON event and is the
     * third fallback for deviceId.
     */
    private String mOaid = "";
    /**
     * Stays null when channelId matches none of the three channel constants or initReportSdk has
     * not run, and while null the public event methods buffer into bzDataReportBens.
     */
    private IReportApi impl = null;
    /**
     * Keyed by action, so only the latest RegInfo, PurchaseInfo or resumed Activity survives until
     * startReport replays and clears it.
     */
    private final Map<String, Object> bzDataReportBens = new HashMap<>();

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot create two.
     */
    public static synchronized DataReport getInstance() {

        if (instance == null) {
            instance = new DataReport();
        }

        return instance;
    }

    private static DataReport instance;


    /**
     * Accounts already passed to impl.setRegister in this process, so each account reaches the
     * channel SDK once; created on first use.
     */
    private List<String> registerAccountList;
    private LdConfigInfo mLdConfigInfo;
    private InitInfo initInfo = new InitInfo();

    /**
     * With no channel implementation, only the ACTIVE JSON event is sent and the method returns;
     * otherwise all reporting waits for BzOaidHelper to deliver the OAID to the listener below.
     */
    public void init(final Application application) {
        mContext = application.getApplicationContext();
        Handler handler = new Handler(Looper.myLooper());
        if (impl == null) {
            ldReport(DataReport.ACTION_ACTIVE);
            return;
        }
        // Relies on initReportSdk having set mLdConfigInfo, which is only assigned there.
        Log.d("AccountMgr", mLdConfigInfo.channelId);
        //添加oaid获取的监听器
        BzOaidHelper.AppIdsUpdater appIdsUpdater = new BzOaidHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid, String aaid) {
                // Stored before startReport so impl.setOaid and the ACTIVE event both carry the
                // OAID.
                mOaid = oaid;
                startReport(application);
            }
        };
        new BzOaidHelper(application, handler, appIdsUpdater);
    }

    private void startReport(Application application) {
        impl.setOaid(mOaid);
        if (mLdConfigInfo.channelId.equals(ACTION_TYPE_BAIDU_CHANNEL)) {
            BaiduAction.disenableMiit(true);
        }

        // impl.init follows setOaid so the implementation already has the OAID when it
        // initialises.
        impl.init(application, initInfo);
        checkPermissions(application);
        ldReport(DataReport.ACTION_ACTIVE);

        // Replays with isCache true because the JSON REGISTER and RECHARGE events were already
        // sent when those calls first arrived; the ACTIVE key holds an Activity, forwarded to
        // impl.onResume.
        for (String key : bzDataReportBens.keySet()) {
            if (key.equals(DataReport.ACTION_REGISTER)) {
                setRegister(((RegInfo) bzDataReportBens.get(key)), true);
            } else if (key.equals(DataReport.ACTION_RECHARGE)) {
                setPurchase((PurchaseInfo) bzDataReportBens.get(key), true);
            } else if (key.equals(DataReport.ACTION_ACTIVE)) {
                activityResume((Activity) bzDataReportBens.get(key));
            }
        }
        // Cleared after the loop; impl is now non-null, so the replayed calls do not buffer again.
        bzDataReportBens.clear();
    }

    /**
     * With a null channelId, initInfo is left untouched and impl stays null; an unknown channel
     * value likewise leaves impl null and skips the Baidu branch below.
     */
    public void initReportSdk(Context context) {
        mLdConfigInfo = getLdConfigInfo(context);
        if (mLdConfigInfo.channelId != null) {
            initInfo.appId = mLdConfigInfo.appId;
            initInfo.appKey = mLdConfigInfo.appKey;
            initInfo.channel = mLdConfigInfo.channelId;

            switch (initInfo.channel) {
                case ACTION_TYPE_BAIDU_CHANNEL:
                    impl = new BDDataReport();
                    break;
                case ACTION_TYPE_KUAISHOU_CHANNEL:
                    impl = new KSDataReport();
                    break;
                case ACTION_TYPE_TOUTIAO_CHANNEL:
                    impl = new TTDataReport();
                    break;
            }

            // Only the Baidu channel is initialised here; the other two channels are initialised
            // later in startReport.
            if (mLdConfigInfo.channelId.equals(ACTION_TYPE_BAIDU_CHANNEL)) {
                BaiduAction.disenableMiit(true);
                impl.init(context, initInfo);
            }
        }

    }

    /**
     * Returns a fresh LdConfigInfo when the file text is empty or parses to null, so callers
     * always get an object whose fields may still be null.
     */
    private LdConfigInfo getLdConfigInfo(Context context) {
        String info = FileUtils.getLdConfigInfo(context);
        if (!info.equals("")) {
            Gson gson = new Gson();
            LdConfigInfo ldConfigInfo = gson.fromJson(info, LdConfigInfo.class);
            if (ldConfigInfo != null) {
                return ldConfigInfo;
            }
        }
        return new LdConfigInfo();
    }

    /**
     * Synthesises a permission result rather than asking the user: API 23–28 reports the real
     * READ_PHONE_STATE check, API 29 and above always report denied, and below 23 always report
     * granted, each with request code 1024.
     */
    private void checkPermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            boolean c = PermissionUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE);
            onRequestPermissionsResult(context, 1024, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{c ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        } else {
            onRequestPermissionsResult(context, 1024, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED});
        }
    }


    /**
     * activity resume时，获取数据，并传入SDK内部
     * 请在每个 Activity 或 Activity的子类的mActivityResume() 中调用
     *
     * @param activity 进入前台Activity
     */
    public void activityResume(Activity activity) {
        // Before a channel implementation exists, only the most recent Activity is kept for
        // replay.
        if (impl != null) {
            impl.onResume(activity);
        } else {
            bzDataReportBens.put(ACTION_ACTIVE, activity);
        }
    }

    /**
     * Does nothing without a channel implementation; otherwise it sets the preference flag and
     * then forwards the result.
     */
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (impl != null) {
            SpfUtils.setBooleanValue(context, "onRequestPermissionsResult", true);
            impl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * activity pause时，获取数据，并传入SDK内部
     * 请在每个 Activity 或 Activity的子类的mActivityPause() 中调用
     */
    public void activityPause(Activity activity) {
        // Unlike activityResume, pauses are not buffered when impl is null.
        if (impl != null) {
            impl.onPause(activity);
        }
    }

    /**
     * isCache false marks a direct call, which also sends the JSON REGISTER event whether or not
     * impl exists; the duplicate-account check applies only to the channel SDK, not to the JSON
     * event.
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
            setRegister();
        }

    }


    /**
     * No duplicate check here; each direct call (isCache false) sends a RECHARGE JSON event with
     * content_id as the order id and currency_amount as the amount.
     */
    public void setPurchase(PurchaseInfo purchaseInfo, boolean isCache) {

        if (impl != null) {
            impl.setPurchase(purchaseInfo);
        } else {
            bzDataReportBens.put(ACTION_RECHARGE, purchaseInfo);
        }
        if (!isCache) {
            ldReportPay(purchaseInfo.content_id, purchaseInfo.currency_amount);
        }

    }


    private void setRegister() {
        ldReport(DataReport.ACTION_REGISTER);
    }

    public void setLogin() {
        ldReport(DataReport.ACTION_LOGIN);
    }

    /**
     * Only recharge events carry an amount and order id; the other event types leave them at
     * ReportInfo's defaults.
     */
    private void ldReportPay(String cpOrderId, int amount) {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.eventType = ACTION_RECHARGE;
        reportInfo.amount = amount;
        reportInfo.cpOrderId = cpOrderId;
        popularizeStatistics(reportInfo);
    }

    private void ldReport(String type) {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.eventType = type;
        popularizeStatistics(reportInfo);
    }

    /**
     * 推广渠道统计
     */
    private void popularizeStatistics(ReportInfo reportInfo) {
        if (mLdConfigInfo.channelId != null) {
            Session session = AccountApiImpl.getInstance().getCurSession();
            String userId = session != null ? session.sessionId : "";
            popularizeStatistics(reportInfo, userId);
        }
    }

    /**
     * Builds one AdEventRequestBean from the ReportInfo, config, device identifiers and current
     * time, then queues its JSON.
     */
    public void popularizeStatistics(ReportInfo reportInfo, String userId) {
        String channelId = mLdConfigInfo.channelId;
        String sunChannelId = mLdConfigInfo.sunChannelId;
        Map<String, String> mSimInfo = DeviceInfo.getImeiAndMeid(mContext);
        AdEventRequestBean adEventRequestBean = new AdEventRequestBean();
        adEventRequestBean.extDeviceInfo = new AdEventRequestBean.ExtDeviceInfoBean();
        adEventRequestBean.amount = reportInfo.amount;
        adEventRequestBean.eventType = reportInfo.eventType;
        adEventRequestBean.cpOrderId = reportInfo.cpOrderId;
        adEventRequestBean.oaid = mOaid;
        adEventRequestBean.androidId = DeviceInfo.getAndroidId(mContext);
        adEventRequestBean.ua = System.getProperty("http.agent");
        adEventRequestBean.mac = DeviceInfo.getMac();
        // The game id, channelId and sunChannelId must be numeric strings, because
        // Integer.parseInt throws otherwise. A missing sunChannelId is sent as -1.
        adEventRequestBean.gameId = Integer.parseInt(AccountApiImpl.getInstance().getGameId());

        // Example: an empty config gameId reuses the parsed account gameId as appId; a non-empty
        // one must itself parse as an integer.
        if (mLdConfigInfo.gameId == null || mLdConfigInfo.gameId.equals("")) {
            adEventRequestBean.appId = adEventRequestBean.gameId;
        } else {
            adEventRequestBean.appId = Integer.parseInt(mLdConfigInfo.gameId);
        }

        adEventRequestBean.channelId = Integer.parseInt(channelId);
        adEventRequestBean.pchannelId = sunChannelId == null ? -1 : Integer.parseInt(sunChannelId);
        adEventRequestBean.imei = mSimInfo.get("imei1");
        adEventRequestBean.imei2 = mSimInfo.get("imei2");
        adEventRequestBean.userId = userId;
        adEventRequestBean.platform = "platform";
        adEventRequestBean.extChannel = sunChannelId;
        adEventRequestBean.extDeviceInfo.brand = DeviceInfo.getBrand();
        adEventRequestBean.extDeviceInfo.model = DeviceInfo.getModel();
        adEventRequestBean.extDeviceInfo.sdkVersion = DeviceInfo.getSdkVersion();
        adEventRequestBean.extDeviceInfo.sdkApiLevel = DeviceInfo.getSdkAPILevel() + "";
        adEventRequestBean.extDeviceInfo.netWorkStatus = NetWorkUtil.getNetwork(mContext);
        adEventRequestBean.extDeviceInfo.simOperationName = mSimInfo.get("name");
        adEventRequestBean.extDeviceInfo.extChannel = sunChannelId;
        // Picks the first non-empty of imei1, imei2, OAID and Android id; e.g. with both IMEIs
        // empty and an OAID present, deviceId is the OAID.
        String deviceId = adEventRequestBean.imei;

        if (Utils.isEmptyString(deviceId)) {
            deviceId = adEventRequestBean.imei2;
        }

        if (Utils.isEmptyString(deviceId)) {
            deviceId = mOaid;
        }

        if (Utils.isEmptyString(deviceId)) {
            deviceId = adEventRequestBean.androidId;
        }

        adEventRequestBean.extDeviceInfo.deviceId = deviceId;
        // localTime makes otherwise identical events serialise differently, so the duplicate check
        // in handleReportData does not merge them.
        adEventRequestBean.localTime = System.currentTimeMillis();

        // The work thread is created on the first event, because handleReportData posts to
        // mWorkHandler right after.
        if (mWorkThread == null || mWorkHandler == null) {
            mWorkThread = new HandlerThread("Report");
            mWorkThread.start();
            mWorkHandler = new Handler(mWorkThread.getLooper());
        }
        Gson gson = new Gson();
        String json = gson.toJson(adEventRequestBean);
        handleReportData(json, true);
    }

    /**
     * push true adds json to the queue; false removes a confirmed entry. Either way the whole
     * queue is rewritten to the cache before posting.
     */
    private void handleReportData(String json, boolean push) {
        if (push) {
            // The in-memory queue is reloaded from the cache only when it is empty, e.g. after a
            // process restart, so entries left from an earlier run are sent again.
            if (reportInfoList.isEmpty()) {
                String cacheList = SpfUtils.getStringValue(mContext, SpfUtils.REPORT);
                if (cacheList != null && !cacheList.equals("")) {
                    reportInfoList.addAll(Arrays.asList(cacheList.split(SEPARATOR)));
                }
            }
            // The JSON string itself is the queue key, so an identical string is queued only once.
            if (!reportInfoList.contains(json)) {
                reportInfoList.add(json);
            }
        } else {
            reportInfoList.remove(json);
        }

        // Example: queue [A, B] is stored as A, SEPARATOR, B, SEPARATOR; the trailing separator
        // yields no extra item, because String.split drops trailing empty strings.
        StringBuilder stringBuilder = new StringBuilder();

        for (String s : reportInfoList) {
            stringBuilder.append(s);
            stringBuilder.append(SEPARATOR);
        }

        String cacheString = stringBuilder.toString();

        SpfUtils.setStringValue(mContext, SpfUtils.REPORT, cacheString);

        // Rebuilds the list from the stored string so memory and cache hold the same entries; an
        // empty queue stores "" and leaves the list empty.
        reportInfoList.clear();

        if (!cacheString.equals("")) {
            reportInfoList.addAll(Arrays.asList(cacheString.split(SEPARATOR)));
        }

        if (!reportInfoList.isEmpty()) {
            // Example: with the queue [A, B] and A already in requestInfoList, only B is posted,
            // and marked in flight here so that it is not posted twice. Later entries wait for a
            // further call.
            for (String item : reportInfoList) {
                if (!requestInfoList.contains(item)) {
                    requestInfoList.add(item);
                    mWorkHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onRequest(item);
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Created lazily by popularizeStatistics; every onRequest call and retry runs on this thread.
     */
    private HandlerThread mWorkThread;
    private Handler mWorkHandler;
    /**
     * Pending events in send order, mirroring the cached preference value.
     */
    private List<String> reportInfoList = new ArrayList<>();
    /**
     * Entries posted and not yet confirmed; they stay here across retries and exist only in
     * memory, so after a restart cached entries can be posted again.
     */
    private List<String> requestInfoList = new ArrayList<>();

    /**
     * Sends json, which handleReportData marked as in flight. A confirmed success removes it from
     * both lists and the cache, which also starts the next queued entry.
     */
    private void onRequest(final String json) {

        // Sends the queued string unchanged as the JSON body.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json
        );
        NetworkApi.getInstance().getApiService(NetworkApi.MNQ_POPULARIZE).popularizeStatistics(requestBody).enqueue(new Callback<ApiResponse<Boolean>>() {
            @Override
            public void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
                // Anything but a 200 whose result.code is 200 and whose data is true, and a
                // transport failure, retries the same json every 5000 ms on the work thread.
                ApiResponse<Boolean> result = response.body();

                if (response.code() == 200 && result != null
                        && result.code == 200 && result.data.booleanValue()) {
                    // Removed from the in-flight list before handleReportData so the following
                    // pass can post the next queued entry, or re-post this one if another copy
                    // were still queued.
                    requestInfoList.remove(json);
                    handleReportData(json, false);
                } else {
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
                // Retries are posted to the work handler, so the queue entry stays cached and in
                // flight until a later success.
                mWorkHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRequest(json);
                    }
                }, 5000);
            }
        });


    }


    //角色信息统计
    public void onReportRoleInfo(String json, final String adKey) {
        // json must be a flat object of string values; the response is not checked, and this path
        // has neither a cache nor a retry.
        Gson gson = new Gson();
        Map<String, String> map = gson.fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
        RequestBody requestBody = getDeviceInfo(map, adKey);
        NetworkApi.getInstance().getApiService(NetworkApi.MNQ_POPULARIZE).roleInfo(requestBody).enqueue(new Callback<ApiResponse<Boolean>>() {
            @Override
            public void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
                if (response.code() == 200) {
                    response.body();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Boolean>> call, Throwable t) {

            }
        });

    }


    private RequestBody getDeviceInfo(Map<String, String> map, String adKey) {

        // Joins the IMEI code, brand, model and the value from getEmCmid with commas into one
        // deviceid field.
        String deviceInfoBuilder = DeviceInfo.getImeiCode(mContext) +
                "," + DeviceInfo.getBrand() +
                "," + DeviceInfo.getModel() +
                "," + DeviceInfo.getEmCmid(mContext);
        map.put("deviceid", deviceInfoBuilder);
        map.put("gameid", AccountApiImpl.getInstance().getGameId());
        map.put("channelid", AccountApiImpl.getInstance().getChannelId());
        map.put("pchannelid", AccountApiImpl.getInstance().getSunChannelId());
        // Config gameId, channelId and sunChannelId map to app_id, p_channel_id and channel_id,
        // each sent as "-1" when null.
        map.put("app_id", mLdConfigInfo.gameId == null ? "-1" : mLdConfigInfo.gameId);
        map.put("p_channel_id", mLdConfigInfo.channelId == null ? "-1" : mLdConfigInfo.channelId);
        map.put("channel_id", mLdConfigInfo.sunChannelId == null ? "-1" : mLdConfigInfo.sunChannelId);
        map.put("openid", DeviceInfo.getEmOpenId(mContext));
        map.put("ismnq", DeviceInfo.isLdPlayer() ? "1" : "0");
        map.put("sv", "2470");
        map.put("mnqver", DeviceInfo.getEmVersion());

        map.put("sdkVersion", "2470");
        MapUtils.removeNullValue(map);

        // The timestamp is added after the null-value cleanup and before signing, so it is covered
        // by the signature.
        map.put("timestamp", System.currentTimeMillis() + "");


        // The signing copy turns null values into "" and is key-ordered by TreeMap; appkey is
        // added only to this copy, so the key is signed but never sent.
        SortedMap<String, String> sortedMap = new TreeMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sortedMap.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        sortedMap.put("appkey", adKey);
        // sign goes into the unsorted map that becomes the body; the field order of JSONObject
        // does not matter, because the server side of the signature depends only on the sorted
        // copy.
        map.put("sign", getParamsSign(sortedMap));
        JSONObject jsonObject = new JSONObject(map);//转换为json对象
        return RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString()
        );
    }

    /**
     * Gson writes the TreeMap in key order, so the same fields always give the same string; its
     * default-charset bytes are hashed with MD5 and upper-cased, or "" when Algorithms.md5 returns
     * null.
     */
    private String getParamsSign(SortedMap<String, String> formMap) {

        formMap.remove("sign");
        Gson gson = new Gson();
        String str = gson.toJson(formMap);
        String md5 = Algorithms.md5(str.getBytes());
        return md5 != null ? md5.toUpperCase() : "";
    }

    /**
     * Each flag getter returns the config value as loaded and needs initReportSdk to have run,
     * since mLdConfigInfo is only set there.
     */
    public int isVip(){
        return mLdConfigInfo.isVip;
    }


    public int isCoupon(){
        return mLdConfigInfo.isCoupon;
    }

    public int isLdbit(){
        return mLdConfigInfo.isLdbit;
    }

}
