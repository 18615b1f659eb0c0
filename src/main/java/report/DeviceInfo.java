/*
 * Collects device identifiers and build properties as strings for reporting, all through static
 * methods. The IMEI, open id and cmid lookups cache their first usable result in static fields.
 * The cmid lookup falls back to the IMEI lookup, so the two share the IMEI cache. Each lookup
 * tries several sources in a fixed order, and most of them catch failures and return an empty
 * string, a fixed default or null. The MAC lookup first looks for the wlan0 interface and
 * otherwise uses the interface that holds the first non-loopback IPv4 address.
 */
package report;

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

	private static String s_macAddress;
	private static String s_imei;
	/**
	 * Cached cmid; once it is non-null it is never looked up again, even when it came from the
	 * IMEI fallback.
	 */
	private static String s_cmid;
	private static String s_emOpenId;
	private static String s_androidId;
    private static int s_isEmulator = -1;

	//获取设备imei
	public static String getImeiCode(Context context) {
		// Null, empty and "0" all count as no value, so the chain below runs again; a pass through
		// the fallback always leaves a non-empty value, so later calls return the cache.
		if (s_imei == null || s_imei.equals("") || s_imei.equals("0"))
		{
			try
			{
				// Sources are tried in this order: app-store provider, phone-store provider,
				// TelephonyManager device id, then the ANDROID_ID fallback. Any exception jumps
				// straight to the fallback.
				if (ProviderUtils.existLdAppStore(context))
				{
					s_imei = ProviderUtils.getImei(context);
				}
				if (s_imei == null || s_imei.equals("") || s_imei.equals("0"))
				{
					if (ProviderUtils.existLdPhoneStore(context))
					{
						s_imei = ProviderUtils.getOaid(context);
					}
				}
				if (s_imei == null || s_imei.equals("") || s_imei.equals("0"))
				{
					s_imei = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				}

				if (s_imei == null || s_imei.equals("") || s_imei.equals("0"))
				{
					fillImeiFromAndroidId(context);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				fillImeiFromAndroidId(context);
			}
		}
		return s_imei != null? s_imei:"";
	}

	// 取android_id，取不到时生成随机id
	private static void fillImeiFromAndroidId(Context context) {
		s_imei = Settings.System.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		
		if (s_imei == null || s_imei.equals("") || s_imei.equals("0")) {
			// Last resort is a random UUID with its hyphens removed, which is 32 hex characters;
			// it lives only in the static field, so a new process may produce a different one.
			s_imei = UUID.randomUUID().toString().replace("-", "");
		}
	}

	public static String getModel() {
		String m = "";
		try
		{
			m = Build.MODEL;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return m;
	}

	public static String getBrand() {
		String brand = "";
		try
		{
			brand = Build.MANUFACTURER;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return brand;
	}

	public static String getSdkVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getSdkAPILevel() {
		return Build.VERSION.SDK_INT;
	}

	public static String getOsVersion() {
		String osVersion = "";
		try
		{
			osVersion = Build.VERSION.RELEASE;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return osVersion;
	}

	/**
	 * Returns the same release string as getOsVersion.
	 */
	public static String getEmVersion() {
		String emVersion = "";
		try
		{
			emVersion = Build.VERSION.RELEASE;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return emVersion;
	}

	/**
	 * Reads two system properties in order and uses "100" when both are empty or reading throws;
	 * the result is cached, so the default stays for the life of the process.
	 */
	public static String getEmOpenId(Context context) {
		if (s_emOpenId == null)
		{
			try
			{
				s_emOpenId = Utils.getProperty(context, "ro.product.copenid");
				if (s_emOpenId == null || s_emOpenId.equals(""))
				{
					s_emOpenId = Utils.getProperty(context, "phone.openid");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			if (s_emOpenId == null || s_emOpenId.equals(""))
			{
				s_emOpenId = "100";
			}
		}
		return s_emOpenId;
	}

	/**
	 * Uses the same two-property lookup as getEmOpenId, but when neither property is set the cmid
	 * becomes the value from getImeiCode.
	 */
	public static String getEmCmid(Context context) {
		if (s_cmid == null)
		{
			try
			{
				s_cmid = Utils.getProperty(context, "ro.product.cmid");
				if (s_cmid == null || s_cmid.equals(""))
				{
					s_cmid = Utils.getProperty(context, "phone.mechineid");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			if (s_cmid == null || s_cmid.equals(""))
			{
				s_cmid = getImeiCode(context);
			}
		}
		return s_cmid;
	}

	/**
	 * Reads ANDROID_ID again on every call, with no caching; if the read throws it returns
	 * s_androidId instead.
	 */
	public static String getAndroidId(Context context) {
		if (s_androidId == null) {
			try {
				return Settings.System.getString(
						context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return s_androidId;
	}

    /**
     * Returns true only when this one system library file exists; nothing else is checked.
     */
    public static boolean isLdPlayer() {
        File file = new File("/system/lib/libldutils.so");
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Not cached: each call reads the two properties again and returns "0" when both are empty or
     * reading throws.
     */
    public static String getPhoneIndex(Context context) {
    	String index = "";
    	try
		{
			index = Utils.getProperty(context, "ro.product.index");
			if (index == null || index.equals(""))
			{
				index = Utils.getProperty(context, "phone.index");
			}
    		if (index != null && !index.equals(""))
    		{
    			return index;
    		}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    	return "0";
    }

    /**
     * Prefers the value from FileUtil.getCmid and falls back to the build release string when that
     * value is null, empty, or the call throws.
     */
    public static String getOsVerEx(Context context) {
    	String osVersion = "";
    	try
		{
			osVersion = FileUtil.getCmid(context);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    	if (osVersion == null || osVersion.equals(""))
    	{
    		osVersion = DeviceInfo.getOsVersion();
    	}
    	return osVersion;
    }

    public static String getMac() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface
					.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				// Only the interface named wlan0 is used. If it has no hardware address, the loop
				// moves on, and when nothing matches the IP-based lookup runs instead.
				if ("wlan0".equals(ni.getName())) {
					byte[] byteAddr = ni.getHardwareAddress();
					if (byteAddr == null || byteAddr.length == 0) {
						continue;
					}
					StringBuilder mString = new StringBuilder();
					for (byte mac : byteAddr) {
						// Example: the bytes 0x0A and 0x1B give "0A:1B:", and the trailing colon
						// is then removed to leave "0A:1B".
						mString.append(String.format("%02X:", mac));
					}
					if (mString.length() > 0) {
						mString.deleteCharAt(mString.length() - 1);
					}
					return mString.toString();
				}
			}

		} catch (SocketException e) {
			e.printStackTrace();
		}

		return getLocalMacAddressFromIp();
	}

	private static String getLocalMacAddressFromIp() {
		String strMacAddr = null;
		try {
			// 获取本地ip
			InetAddress ip = getLocalInetAddress();
			// Any failure lands in the empty catch and makes the method return null, including the
			// case where no suitable local address is found and ip is null.
			byte[] b = NetworkInterface.getByInetAddress(ip)
					.getHardwareAddress();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				if (i != 0) {
					buffer.append(':');
				}
				String str = Integer.toHexString(b[i] & 0xFF);
				// Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"). A one-digit
				// result such as "5" is padded to "05" before the whole string is upper-cased.
				buffer.append(str.length() == 1 ? 0 + str : str);
			}
			strMacAddr = buffer.toString().toUpperCase();
		} catch (Exception e) {

		}
		return strMacAddr;
	}

	private static InetAddress getLocalInetAddress() {
		InetAddress ip = null;
		// 列举
		Enumeration<NetworkInterface> en_netInterface = null;
		try {
			en_netInterface = NetworkInterface.getNetworkInterfaces();
			while (en_netInterface.hasMoreElements()) {// 是否还有元素
				NetworkInterface ni = (NetworkInterface) en_netInterface
						.nextElement();// 得到下一个元素
				Enumeration<InetAddress> en_ip = ni.getInetAddresses();// 得到一个ip地址的列举
				while (en_ip.hasMoreElements()) {
					ip = en_ip.nextElement();
					// Keeps the first non-loopback address whose text has no colon, which rules
					// out IPv6. Otherwise ip is reset to null, so an interface with no match does
					// not stop the outer loop.
					if (!ip.isLoopbackAddress()
							&& ip.getHostAddress().indexOf(":") == -1)
						break;
					else
						ip = null;
				}
				if (ip != null) {
					break;
				}
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		return ip;
	}

	/**
	 * Calls TelephonyManager.getImei(int) through reflection for slots 0 and 1, and stores the
	 * carrier name and both results under the keys name, imei1 and imei2. If the method is
	 * missing, the map comes back empty. If an invoke fails, the entries put before it remain.
	 * Only the three checked reflection exceptions are caught, so runtime exceptions reach the
	 * caller.
	 */
	public static Map<String, String> getImeiAndMeid(Context context) {

		Map<String, String> deviceMap = new HashMap<>();

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Class cl = telephonyManager.getClass();
			Class[] parameter = new Class[1];
			parameter[0] = int.class;
			Method getImei = cl.getMethod("getImei", parameter);

			String name = telephonyManager.getSimOperatorName();
			deviceMap.put("name", name);
			String imei1 = (String) getImei.invoke(telephonyManager, 0);
			deviceMap.put("imei1", imei1);
			String imei2 = (String) getImei.invoke(telephonyManager, 1);
			deviceMap.put("imei2", imei2);

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return deviceMap;
	}
}
