/*
 * Collects device identifiers and build facts for reporting, and keeps several of them in static
 * fields so they are looked up once per process. Identifier getters try sources in a fixed order
 * and move to the next when a value is null or empty (and, for the IMEI, "0"). The sources are the
 * LD provider apps, system properties read through Utils.getProperty, TelephonyManager, ANDROID_ID
 * and finally a random UUID. getEmCmid reuses getImeiCode as its last fallback, and getMac falls
 * back from the wlan0 interface to the interface that owns the first non-loopback IPv4 address.
 */
package com.ld.sdk.report;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ld.sdk.account.utils.FileUtil;
import com.ld.sdk.account.utils.ProviderUtils;
import com.ld.sdk.account.utils.Utils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceInfo {
    private static int s_isEmulator = -1;
    /**
     * Cached identifiers. s_imei is looked up again while it is null, empty or "0", but s_emOpenId
     * and s_cmid are looked up only while null, so once a fallback is stored for them it stays.
     */
    private static String s_imei = null;
    private static String s_emOpenId = null;
    private static String s_cmid = null;
    private static String s_androidId = null;
    private static String s_macAddress = null;


    /**
     * Moves through the sources whenever the current value is null, empty or "0": the LD app store
     * provider's IMEI, then the LD phone store provider's OAID, then TelephonyManager.getDeviceId,
     * then ANDROID_ID or a random id. Any exception in the chain jumps straight to the
     * ANDROID_ID/random step. The result stays in s_imei, so later calls return it without
     * querying again; "" is returned only if s_imei is still null.
     */
    public static String getImeiCode(Context context) {
        if (s_imei == null || s_imei.equals("") || s_imei.equals("0")) {
            try {
                if (ProviderUtils.existLdAppStore(context)) {
                    s_imei = ProviderUtils.getImei(context);
                }
                if (s_imei == null || s_imei.equals("") || s_imei.equals("0")) {
                    if (ProviderUtils.existLdPhoneStore(context)) {
                        s_imei = ProviderUtils.getOaid(context);
                    }
                }
                if (s_imei == null || s_imei.equals("") ||
                        s_imei.equals("0")) {
                    // getDeviceId needs READ_PHONE_STATE and throws SecurityException without it;
                    // the catch below turns that into the ANDROID_ID fallback.
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    s_imei = tm.getDeviceId();
                }
                if (s_imei == null || s_imei.equals("") ||
                        s_imei.equals("0"))
                {
                    fillImeiFromAndroidId( context );
                }
            } catch (Exception e) {
                e.printStackTrace();
                fillImeiFromAndroidId( context );
            }
        }
        return s_imei != null ? s_imei : "";
    }

    /**
     * ANDROID_ID from Settings.System is the next-to-last source. The last is a 32-character hex
     * string made from a random UUID with its dashes removed. Nothing here keeps the random value
     * beyond the static field, so a new process gets a different one.
     */
    private static void fillImeiFromAndroidId( Context context ){
        s_imei = Settings.System.getString( context.getContentResolver() , Settings.System.ANDROID_ID  );
        if ( s_imei == null || s_imei.equals("") ||
                s_imei.equals("0")) {
            s_imei = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /**
     * Returns Build.MODEL, or "" if reading it throws.
     */
    public static String getModel() {
        String phoneModel = "";
        try {
            phoneModel = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return phoneModel;
    }


    /**
     * Returns Build.MANUFACTURER rather than Build.BRAND, or "" on exception.
     */
    public static String getBrand() {
        String phoneBrand = "";
        try {
            phoneBrand = Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return phoneBrand;
    }

    /**
     * Returns the release string, not the API level; getSdkAPILevel gives the integer.
     */
    public static String getSdkVersion() {
        return Build.VERSION.RELEASE;
    }


    public static int getSdkAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Same value as getSdkVersion, Build.VERSION.RELEASE, but returns "" if reading it throws.
     */
    public static String getOsVersion() {
        String osVersion = "";
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return osVersion;
    }


    /**
     * Also returns Build.VERSION.RELEASE, the same value as getOsVersion.
     */
    public static String getEmVersion() {
        String emVersion = "";
        try {
            emVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return emVersion;
    }


    /**
     * Reads the ro.product.copenid property, then phone.openid. It stores "100" when both are
     * empty or the lookup throws. The cache test checks only for null, so the "100" default is
     * also kept for the rest of the process.
     */
    public static String getEmOpenId(Context context) {
        if (s_emOpenId == null) {
            try {
                s_emOpenId = Utils.getProperty(context, "ro.product.copenid");
                if (s_emOpenId == null || s_emOpenId.equals("")) {
                    s_emOpenId = Utils.getProperty(context, "phone.openid");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (s_emOpenId == null || s_emOpenId.equals("")) {
                s_emOpenId = "100";
            }
        }
        return s_emOpenId;
    }


    /**
     * Follows the property-then-fallback pattern of getEmOpenId, with getImeiCode as the final
     * source. Whatever comes back is cached, even "", because only null starts a new lookup.
     */
    public static String getEmCmid(Context context) {
        if (s_cmid == null) {
            try {
                s_cmid = Utils.getProperty(context, "ro.product.cmid");// 取值范围1
                if (s_cmid == null || s_cmid.equals("")) {
                    s_cmid = Utils.getProperty(context, "phone.mechineid");// 取值范围2
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (s_cmid == null || s_cmid.equals("")) {
                s_cmid = getImeiCode(context);
                //默认获取一次 imei 取值范围3
            }
        }
        return s_cmid;
    }


    /**
     * Reads ANDROID_ID on every call: the value is returned directly and never stored, so
     * s_androidId stays null. The method returns null when the read throws.
     */
    public static String getAndroidId(Context context) {
        if (s_androidId == null) {
            try {
                return Settings.System.getString(
                        context.getContentResolver(),
                        Settings.System.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s_androidId;
    }


    /**
     * True only when the file /system/lib/libldutils.so exists; no other check is made.
     */
    public static boolean isLdPlayer() {
        File file = new File("/system/lib/libldutils.so");
        if (file.exists()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Tries ro.product.index, then phone.index, and returns "0" when both are empty or the lookup
     * throws. Unlike the cached getters, it reads the properties on every call.
     */
    public static String getPhoneIndex(Context context) {
        String index = "";
        try {
            index = Utils.getProperty(context, "ro.product.index");
            if (index == null || index.equals("")) {
                index = Utils.getProperty(context, "phone.index");
            }
            if (index != null && !index.equals("")) {
                return index;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }


    /**
     * Prefers the value from FileUtil.getCmid and falls back to the Android release string when
     * that value is null, empty, or its read throws.
     */
    public static String getOsVerEx(Context context) {
        String val = "";
        try {
            val = FileUtil.getCmid(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (val == null || val.equals("")) {
            val = getOsVersion();
        }
        return val;
    }

    /**
     * Formats the wlan0 hardware address as uppercase colon-separated hex. Each byte is written as
     * "XX:" and the last colon is dropped, so bytes 0x0A, 0x1B give "0A:1B". %02X prints a
     * negative byte as its unsigned value, so (byte)-1 becomes "FF". If wlan0 is absent, has no
     * address, or enumeration throws SocketException, the IP-based lookup runs, and it may return
     * null.
     */
    public static String getMac() {
        String strMac = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();
                if ("wlan0".equals(ni.getName())) {
                    byte[] byteMac = ni.getHardwareAddress();
                    // Skipping leaves strMac null, which sends control to the IP-based fallback
                    // after the loop unless a later interface also matches.
                    if (byteMac == null || byteMac.length == 0) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte aByteMac : byteMac) {
                        sb.append(String.format("%02X:", aByteMac));
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    strMac = sb.toString();
                    break;
                }

            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        // 未取到wlan0的MAC时改为根据IP地址获取
        if (strMac == null) {
            strMac = getLocalMacAddressFromIp();
        }
        return strMac;

    }

    //根据IP地址获取MAC地址
    private static String getLocalMacAddressFromIp() {
        // Finds the interface that owns the first non-loopback IPv4 address and formats its
        // hardware address with byte2hex. A null address or a null hardware address makes a call
        // inside the try throw. That exception is swallowed, so the result is null in those cases.
        String mac_s = null;
        try {
            byte[] mac;
            NetworkInterface ne = NetworkInterface.getByInetAddress(getLocalInetAddress());
            mac = ne.getHardwareAddress();
            mac_s = byte2hex(mac);
        } catch (Exception e) {
        }
        return mac_s;
    }


    /**
     * 获取设置的IP地址
     *
     * @return InetAddress
     */
    private static InetAddress getLocalInetAddress() {
        // Walks every interface and each of its addresses. It returns the first address that is
        // not loopback and whose text has no ':', which rules out IPv6. Returns null if none
        // qualifies.
        InetAddress ip = null;
        try {
            //列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {//是否还有元素
                NetworkInterface ni = en_netInterface.nextElement();//得到下一个元素
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();//得到一个ip地址的列举
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // A rejected address resets ip to null. After the inner loop, a non-null ip
                    // therefore means an accepted address, and the outer loop can stop.
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }

                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Masking with 0xFF keeps each byte unsigned, so byte -16 becomes "f0" and not "fffffff0".
     * Single digits get a leading zero, and colons go only between bytes, so {0x0A, (byte)0xF0}
     * gives "0A:F0" after upper-casing.
     */
    private static String byte2hex(byte[] b) // 二进制转字符串
    {
        StringBuffer sb = new StringBuffer();
        String tmp;
        for (int n = 0; n < b.length; n++) {
            tmp = (Integer.toHexString(b[n] & 0XFF));
            if (tmp.length() == 1) {
                sb.append("0").append(tmp);
            } else {
                sb.append(tmp);
            }
            if (n < b.length - 1) {
                sb.append(":");
            }
        }
        return sb.toString().toUpperCase();
    }


    /**
     * Looks up getImei(int) by reflection and calls it for slots 0 and 1, storing the results
     * under "imei1" and "imei2", with the SIM operator name under "name". The three checked
     * reflection exceptions are caught, so a failure returns what was stored so far. The map is
     * empty if the method is missing, and holds only "name" if the slot-0 call fails.
     */
    public static Map<String, String> getImeiAndMeid(Context context) {
        Map<String, String> map = new HashMap<>();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method method = telephonyManager.getClass().getMethod("getImei", int.class);
            String name = telephonyManager.getSimOperatorName();//移动
            map.put("name", name);
            String imei1 = (String) method.invoke(telephonyManager, 0);
            map.put("imei1", imei1);
            String imei2 = (String) method.invoke(telephonyManager, 1);
            map.put("imei2", imei2);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return map;
    }
}
