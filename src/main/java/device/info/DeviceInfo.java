/*
 * Static helpers read device, app, network, locale, screen and date facts from an Android Context.
 * On most failure paths they return empty strings, null, defaults or decoded fallback constants
 * instead of throwing. Every literal naming a service, permission, file, key or format is rebuilt
 * at call time by decode, which XORs a slice of the shared encodedStrings table with a per-call
 * key. getDeviceId falls back to getMacAddress2 and then a secure setting, getResolutionString
 * builds on getScreenResolution, isWifi reads getNetworkType, and the locale-based methods share
 * getLocale. Problems are reported through Logger, which stays silent unless its flag is set.
 */
package device.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL10;

public class DeviceInfo {
	/**
	 * The fully qualified class name, used as the tag for every Logger call in this class.
	 */
	protected static final String TAG = DeviceInfo.class.getName();

	public static final String EMPTY = "";

	/** 默认的时区为东八区GMT+8:00 */
	public static final int DEFAULT_TIMEZONE_OFFSET = 8;

	/**
	 * Any package the manager resolves counts as installed, and NameNotFoundException means not
	 * installed. GET_ACTIVITIES makes the lookup also gather activity info, which is then
	 * discarded.
	 */
	public static boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 是否中文环境
	 */
	public static boolean isChineseLocale(Context context) {
		// Compares the whole locale string with Locale.CHINA's, so only an exact
		// language-and-country match such as zh_CN is true. Plain zh, zh_TW or a locale with a
		// variant suffix gives false.
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.toString().equals(Locale.CHINA.toString());
	}

	/**
	 * 是否竖屏
	 */
	public static boolean isPortrait(Context context) {
		// Landscape and undefined orientation both return false.
		Configuration cf = context.getResources().getConfiguration();
		return cf.orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public static String getVersionCode(Context context) {
		try {
			// The app's own versionCode is returned as decimal text; a failed lookup gives EMPTY.
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

			return String.valueOf(versionCode);
		} catch (NameNotFoundException e) {
			return EMPTY;
		}

	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Only a failed lookup maps to EMPTY; a versionName missing from the manifest comes
			// back as null.
			return packageInfo.versionName;
		} catch (NameNotFoundException e) {
			return EMPTY;
		}
	}

	/**
	 * 是否有相应的权限
	 */
	public static boolean hasPermission(Context ctx, String permission) {
		PackageManager pm = ctx.getPackageManager();
		// The check is made against this package's name, so it reports what the package was
		// granted.
		return PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, ctx.getPackageName());
	}

	/**
	 * 获取应用程序名称
	 */
	public static String getAppLabel(Context context) {
		ApplicationInfo ai = null;
		PackageManager pm = context.getPackageManager();
		try {
			// If the lookup throws, ai stays null and EMPTY is returned instead of a label.
			ai = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
		}
		return (String) (ai != null ? pm.getApplicationLabel(ai) : EMPTY);
	}

	/**
	 * 获取显卡制造商和型号名称
	 */
	public static String[] getGlVendorAndRenderer(GL10 gl) {
		// Any exception, such as from a GL10 with no current context, yields an empty array rather
		// than null, so callers must check the length before indexing.
		try {
			String[] array = new String[2];
			array[0] = gl.glGetString(GL10.GL_VENDOR);
			array[1] = gl.glGetString(GL10.GL_RENDERER);
			return array;
		} catch (Exception e) {
			Logger.logErrorWithException(TAG, decode(122, 147, 122), e);
			return new String[0];
		}
	}

	/**
	 * Reads only the first line of the decoded file path and returns the text after its first
	 * colon, trimmed, so "key : value" becomes "value". With no colon, indexOf gives -1 and the
	 * whole trimmed line is returned. A missing file, a read error or an empty file gives EMPTY.
	 */
	public static String readCpuInfo() {
		FileReader fr = null;
		BufferedReader br = null;
		String text = null;
		try {
			fr = new FileReader(decode(0, 13, 3240));
			try {
				br = new BufferedReader(fr, 1024);
				text = br.readLine();
				br.close();
				fr.close();
			} catch (IOException e) {
				Logger.logErrorWithException(TAG, decode(13, 51, 7203), e);
			}
		} catch (FileNotFoundException e) {
			Logger.logErrorWithException(TAG, decode(51, 84, 4595), e);
		}
		if (text != null) {
			return text.substring(text.indexOf(':') + 1).trim();
		}
		return EMPTY;
	}

	/**
	 * 获取手机的IMEI值
	 */
	public static String getDeviceId(Context ctx) {
		// This message is logged on every warning path in this method.
		final String caller = decode(169, 177, 2278);
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(decode(164, 169, 8817));
		// A null manager is only logged. The later tm.getDeviceId call then throws
		// NullPointerException, the catch logs it and deviceId stays EMPTY.
		if (tm == null) {
			Logger.logWarning(TAG, caller);
		}
		String deviceId = EMPTY;
		try {
			// The hardware ID is read only when the permission check passes; otherwise deviceId
			// stays EMPTY and the fallbacks below run.
			if (hasPermission(ctx, decode(177, 212, 4999))) {
				deviceId = tm.getDeviceId();
			}
		} catch (Exception e) {
			Logger.logWarningWithException(TAG, caller, e);
		}
		// Fallback order is the telephony ID, then the Wi-Fi MAC, then a secure setting. The
		// secure setting is returned unchecked, so the result can be null.
		if (TextUtils.isEmpty(deviceId)) {
			Logger.logWarning(TAG, caller);
			deviceId = getMacAddress2(ctx);
			if (TextUtils.isEmpty(deviceId)) {
				Logger.logWarning(TAG, decode(212, 277, 809));
				String androidID = Settings.Secure.getString(ctx.getContentResolver(), decode(277, 287, 409));
				Logger.logInfo(TAG, decode(287, 319, 8990) + androidID);
				return androidID;
			}
		}
		return deviceId;
	}

	public static String getEncryptedDeviceId(Context ctx) {
		// Hashes whichever identifier getDeviceId settled on, so the hash comes from a MAC or
		// secure setting when the telephony ID was unavailable.
		return DeviceIdHasher.hash(getDeviceId(ctx));
	}

	/**
	 * 获取运营商
	 */
	public static String getNetworkOperatorName2(Context ctx) {
		// Returns "" if the service is missing or anything throws; otherwise the operator name,
		// which can itself be empty when no network is registered.
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(decode(319, 324, 3626));
			if (tm == null) {
				return "";
			}
			return tm.getNetworkOperatorName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取屏幕尺寸
	 * 
	 * @return 手机屏幕的高和宽
	 */
	public static String getScreenSize(Context ctx) {
		try {
			DisplayMetrics dM = new DisplayMetrics();
			((WindowManager) ctx.getSystemService(decode(324, 330, 6775))).getDefaultDisplay().getMetrics(dM);
			// Raw pixel counts in the current rotation, joined as height, separator, width.
			// getResolutionString instead always puts the shorter side first.
			int iWidth = dM.widthPixels;
			int iHeight = dM.heightPixels;
			return iHeight + decode(330, 331, 8389) + iWidth;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取网络类型：Wifi连接或移动通信网络连接，移动网络时带上子类型名
	 */
	public static String[] getNetworkType(Context ctx) {
		// Slot 0 holds the connection kind and slot 1 the mobile subtype name. Both stay "" when
		// the permission is missing, the service is absent, neither link is connected or an
		// exception occurs.
		String[] networks = new String[] { "", "" };
		try {
			PackageManager pm = ctx.getPackageManager();
			int permissionResult = pm.checkPermission(decode(331, 370, 3469), ctx.getPackageName());
			if (permissionResult == PackageManager.PERMISSION_GRANTED) {
				ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(decode(370, 382, 7645));
				if (cm == null) {
					return networks;
				}
				// Wi-Fi is tested first, so a device with both links up reports only Wi-Fi and
				// leaves slot 1 empty.
				NetworkInfo.State networkWifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				if (networkWifiState == NetworkInfo.State.CONNECTED) {
					networks[0] = decode(382, 387, 9107);

					return networks;
				}

				NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

				NetworkInfo.State networkMobileState = networkInfo.getState();
				if (networkMobileState == NetworkInfo.State.CONNECTED) {

					networks[0] = decode(387, 392, 8209);
					// Slot 1 is filled only for a connected mobile link, with the subtype name
					// NetworkInfo reports for it.
					networks[1] = networkInfo.getSubtypeName();
					return networks;
				}

				return networks;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return networks;
	}

	/**
	 * 设备联网,是否Wifi
	 */
	public static boolean isWifi(Context ctx) {
		// True only when getNetworkType wrote the Wi-Fi marker into slot 0, so a missing
		// permission always gives false.
		String networks = getNetworkType(ctx)[0];
		return decode(392, 397, 9233).equals(networks);
	}

	/**
	 * 设备是否联网
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(decode(397, 409, 7801));
			// When there is no active network the result is false. isConnectedOrConnecting also
			// counts a link that is still being set up as available.
			NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
			if (networkinfo != null) {
				return networkinfo.isConnectedOrConnecting();
			}
			return false;
		} catch (Exception e) {
			// 出错时视为已联网
		}
		return true;
	}

	/**
	 * Checks whether the external storage is mounted
	 */
	public static boolean isExternalStorageMounted() {
		String storageState = Environment.getExternalStorageState();
		// Only the one decoded state string counts as mounted; any other state returns false.
		if (storageState.equals(decode(147, 154, 3047))) {
			return true;
		}
		return false;
	}

	/**
	 * 获取时区
	 * 
	 * @return 例如北京的时间是8:00（东八区）
	 */
	public static int getTimeZoneOffset(Context context) {
		final String caller = decode(409, 429, 3489);

		try {
			// The locale affects only the calendar's conventions; the time zone read below is the
			// device default.
			Calendar calendar = Calendar.getInstance(getLocale(context));
			if (calendar != null) {
				TimeZone tz = calendar.getTimeZone();
				// getRawOffset ignores daylight saving, and integer division truncates toward
				// zero. For example, +5:30 (19,800,000 ms) gives 5 and −3:30 gives −3.
				return tz.getRawOffset() / (1000 * 3600);
			}
		} catch (Exception e) {
			Logger.logInfoWithException(TAG, caller, e);
		}

		// getInstance does not return null, so this default is reached only through an exception.
		return DEFAULT_TIMEZONE_OFFSET;
	}

	/**
	 * 获取国家与语言
	 * 
	 * @return {country,language}
	 */
	public static String[] getCountryAndLanguage(Context context) {
		final String caller = decode(436, 458, 9092);
		final String fallback = decode(429, 436, 7290);

		// Both entries start null and are set from the locale, or to the fallback when the locale
		// gives empty text. An exception is only logged, so any entry not yet filled stays null.
		String retValue[] = new String[2];

		try {
			Locale locale = getLocale(context);

			if (locale != null) {
				retValue[0] = locale.getCountry();
				retValue[1] = locale.getLanguage();
			}

			if (TextUtils.isEmpty(retValue[0])) {
				retValue[0] = fallback;
			}

			if (TextUtils.isEmpty(retValue[1])) {
				retValue[1] = fallback;
			}
		} catch (Exception e) {
			Logger.logErrorWithException(TAG, caller, e);
		}

		return retValue;
	}

	/**
	 * Reads the system configuration into a fresh Configuration reset by setToDefaults. A null
	 * locale or any exception falls back to Locale.getDefault, so the result is never null.
	 */
	private static Locale getLocale(Context context) {
		final String caller = decode(864, 895, 5084);
		Locale locale = null;
		try {
			Configuration config = new Configuration();
			config.setToDefaults();
			Settings.System.getConfiguration(context.getContentResolver(), config);
			locale = config.locale;
		} catch (Exception e) {
			Logger.logError(TAG, caller);
			locale = null;
		}
		if (locale == null) {
			locale = Locale.getDefault();
		}
		return locale;
	}

	/**
	 * 获取META-DATA的字符串
	 */
	public static String getMetaDataString(Context ctx) {
		final String caller = decode(458, 521, 726);

		try {
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null) {
				// When the manifest declares no meta-data, metaData is null and the
				// NullPointerException is caught and logged. Bundle.getString also returns null
				// for a non-string value, which is logged and ends in null.
				String value = appInfo.metaData.getString(decode(521, 533, 511));
				if (value != null) {
					return value.trim();
				}
				Logger.logError(TAG, caller);
			}
		} catch (Exception e) {
			Logger.logErrorWithException(TAG, caller, e);
		}
		// Every failure path here returns null, not EMPTY.
		return null;
	}

	/**
	 * 获取MAC地址
	 */
	public static String getMacAddress2(Context context) {
		String MAC = EMPTY;
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(decode(533, 537, 9112));
			// Without the permission only a warning is logged and EMPTY is returned. A null
			// WifiManager or connection info throws into the catch, which also leaves EMPTY.
			if (hasPermission(context, decode(537, 573, 1917))) {
				MAC = wifi.getConnectionInfo().getMacAddress();
			} else {
				Logger.logWarning(TAG, decode(573, 650, 1622));
			}
		} catch (Exception e) {
			Logger.logWarning(TAG, decode(650, 676, 2409) + e.toString());
		}
		return MAC;
	}

	/**
	 * 获取屏幕像素
	 */
	public static String getResolutionString(Context context) {
		// Joins the shorter side, a decoded separator and the longer side. A null from
		// getScreenResolution gives a decoded fallback string instead.
		int[] resolution = getScreenResolution(context);
		if (resolution != null) {
			return new StringBuffer().append(resolution[0]).append(decode(676, 677, 1578)).append(resolution[1]).toString();
		} else {
			return decode(677, 684, 5644);
		}
	}

	/**
	 * A sentinel for "no usable reflective value". getDisplayMetricsField also returns -1 on
	 * failure, so both paths end in the same check.
	 */
	private static final int NAVIGATION_BAR_DIMEN_UNDEFINED = -1;

	/**
	 * 获取屏幕宽度高度
	 */
	public static int[] getScreenResolution(Context context) {
		int[] resolution = null;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) context.getSystemService(decode(684, 690, 5288))).getDefaultDisplay().getMetrics(dm);
			int w;
			int h;
			// The reflective fields are read only when FLAG_SUPPORTS_SCREEN_DENSITIES is clear.
			// Otherwise widthPixels and heightPixels are used directly.
			if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_SCREEN_DENSITIES) == 0) {
				w = getDisplayMetricsField(dm, decode(690, 710, 2674));
				h = getDisplayMetricsField(dm, decode(710, 731, 2558));
			} else {
				w = NAVIGATION_BAR_DIMEN_UNDEFINED;
				h = NAVIGATION_BAR_DIMEN_UNDEFINED;
			}
			// If either reflective read failed, both dimensions are replaced, so width and height
			// always come from the same source.
			if (w == NAVIGATION_BAR_DIMEN_UNDEFINED || h == NAVIGATION_BAR_DIMEN_UNDEFINED) {
				w = dm.widthPixels;
				h = dm.heightPixels;
			}
			resolution = new int[2];
			// Orders the pair as {short side, long side} whatever the rotation, so 1920x1080
			// becomes {1080, 1920}. With equal sides the width stays first.
			if (w > h) {
				resolution[0] = h;
				resolution[1] = w;
			} else {
				resolution[0] = w;
				resolution[1] = h;
			}
		} catch (Exception e) {
			Logger.logErrorWithException(TAG, decode(731, 751, 2100), e);
			// Any exception is logged and gives null, which getResolutionString turns into its
			// fallback text.
			return null;
		}
		return resolution;
	}

	/**
	 * Reads a declared int field of DisplayMetrics by name, forcing access. obj must be a
	 * DisplayMetrics instance. A missing field, wrong type or access failure prints the stack
	 * trace and yields -1.
	 */
	private static int getDisplayMetricsField(Object obj, String fieldName) {
		int value = -1;
		try {
			Field field = DisplayMetrics.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			value = field.getInt(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 获取运营商名称
	 */
	public static String getCarrierName(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(decode(751, 756, 1022));
			// There is no null check here: a missing service throws, and the catch returns a
			// decoded fallback string rather than "".
			return tm.getNetworkOperatorName();
		} catch (Exception e) {
			Logger.logInfoWithException(TAG, decode(756, 773, 936), e);
			return decode(773, 780, 6334);
		}
	}

	/**
	 * 格式化日期
	 */
	public static String formatDate(Date d) {
		// Locale.US keeps digits and month names independent of the device language. A new
		// formatter is built per call because SimpleDateFormat is not thread-safe. A null d
		// throws.
		SimpleDateFormat df = new SimpleDateFormat(decode(84, 103, 2338), Locale.US);
		return df.format(d);
	}

	/**
	 * 获取当前日期的字符串形式
	 */
	public static String getCurrentDateString() {
		Date now = new Date();
		// Formats the current moment in the default time zone, using a different decoded pattern
		// from formatDate.
		SimpleDateFormat df = new SimpleDateFormat(decode(154, 164, 9905), Locale.US);
		return df.format(now);
	}

	/**
	 * Transforms the given date-time string to a date object
	 */
	public static Date parseDate(String s) {
		Date d = null;
		try {
			// parse reads from the start of s and ignores trailing text. Any failure, including
			// null input, leaves d null.
			d = new SimpleDateFormat(decode(103, 122, 1193), Locale.US).parse(s);
		} catch (Exception e) {
			// NOP
		}
		return d;
	}

	/**
	 * 获取秒差
	 */
	public static int secondsBetween(Date d1, Date d2) {
		// Swapping makes the result non-negative whatever the argument order; 10:00:05 and
		// 10:00:00 give 5 either way. Leftover milliseconds are truncated, and gaps beyond about
		// 68 years overflow the int cast.
		if (d1.after(d2)) {
			Date tmp = d1;
			d1 = d2;
			d2 = tmp;
		}
		return (int) ((d2.getTime() - d1.getTime()) / 1000L);
	}

	/**
	 * 获取MetaData的键值
	 */
	public static String getMetaDataValue(Context ctx) {
		final String caller = decode(780, 844, 7915);
		String res;

		try {
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				// get plus toString returns numeric or boolean meta-data as text, where
				// getMetaDataString's getString would give null.
				Object value = appInfo.metaData.get(decode(844, 857, 1271));
				if (value != null) {
					res = value.toString();
					if (res != null) {
						return res;
					}
					Logger.logInfo(TAG, caller);
				}
			}
		} catch (Exception e) {
			Logger.logInfo(TAG, caller);
			e.printStackTrace();
		}
		// A missing bundle, a missing key and any exception all return this same decoded default,
		// so the method never returns null.
		return decode(857, 864, 6902);
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getAppName(Context context) {
		// Labels the running app from its own ApplicationInfo, so unlike getAppLabel no name
		// lookup can fail.
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}

	public static boolean isDebuggable(Context context) {
		try {
			// True only when the debuggable flag is set in this app's own info; any exception
			// gives false.
			return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * The table behind decode. Each string is a [start, end) slice paired with the key it was
	 * encoded with, so inserting or removing entries shifts every later offset.
	 */
	private static short[] encodedStrings = { 3207, 3288, 3290, 3271, 3275, 3207, 3275, 3288, 3293, 3265, 3270, 3278, 3271, 7264, 7244, 7254, 7247, 7239, 7171, 7245, 7244, 7255, 7171, 7249, 7238, 7234, 7239, 7171, 7237,
			7249, 7244, 7246, 7171, 7237, 7242, 7247, 7238, 7171, 7180, 7251, 7249, 7244, 7232, 7180, 7232, 7251, 7254, 7242, 7245, 7237, 7244, 4528, 4508, 4486, 4511, 4503, 4563, 4509, 4508, 4487, 4563, 4508,
			4483, 4502, 4509, 4563, 4501, 4506, 4511, 4502, 4563, 4572, 4483, 4481, 4508, 4496, 4572, 4496, 4483, 4486, 4506, 4509, 4501, 4508, 2395, 2395, 2395, 2395, 2319, 2415, 2415, 2319, 2374, 2374, 2306, 2410,
			2410, 2328, 2383, 2383, 2328, 2385, 2385, 1232, 1232, 1232, 1232, 1156, 1252, 1252, 1156, 1229, 1229, 1161, 1249, 1249, 1171, 1220, 1220, 1171, 1242, 1242, 57, 21, 15, 22, 30, 90, 20, 21, 14, 90, 8, 31,
			27, 30, 90, 29, 10, 15, 90, 19, 20, 28, 21, 8, 64, 2954, 2952, 2962, 2953, 2963, 2946, 2947, 9928, 9928, 9928, 9928, 9884, 9980, 9980, 9884, 9941, 9941, 8705, 8729, 8734, 8735, 8724, 2216, 2185, 2246, 2223,
			2219, 2211, 2223, 2248, 5094, 5097, 5091, 5109, 5096, 5102, 5091, 5033, 5111, 5090, 5109, 5098, 5102, 5108, 5108, 5102, 5096, 5097, 5033, 5077, 5058, 5062, 5059, 5080, 5079, 5071, 5064, 5065, 5058, 5080,
			5076, 5075, 5062, 5075, 5058, 879, 840, 832, 837, 844, 845, 777, 861, 838, 777, 861, 840, 834, 844, 777, 836, 840, 842, 777, 840, 858, 777, 864, 868, 876, 864, 775, 777, 893, 859, 848, 777, 861, 838,
			777, 860, 858, 844, 777, 890, 844, 842, 860, 859, 844, 775, 872, 871, 877, 891, 870, 864, 877, 886, 864, 877, 777, 832, 839, 858, 861, 844, 840, 845, 775, 504, 503, 509, 491, 502, 496, 509, 454, 496, 509,
			9081, 9083, 9066, 9050, 9083, 9064, 9079, 9085, 9083, 9047, 9082, 8996, 9022, 9037, 9083, 9085, 9067, 9068, 9083, 9008, 9055, 9040, 9050, 9036, 9041, 9047, 9050, 9025, 9047, 9050, 8996, 9022, 3674, 3650,
			3653, 3652, 3663, 6656, 6686, 6681, 6675, 6680, 6656, 8431, 3564, 3555, 3561, 3583, 3554, 3556, 3561, 3491, 3581, 3560, 3583, 3552, 3556, 3582, 3582, 3556, 3554, 3555, 3491, 3532, 3534, 3534, 3528, 3550, 3550,
			3538, 3523, 3528, 3545, 3546, 3522, 3551, 3526, 3538, 3550, 3545, 3532, 3545, 3528, 7614, 7602, 7603, 7603, 7608, 7614, 7593, 7604, 7595, 7604, 7593, 7588, 9156, 9210, 9150, 9173, 9210, 8227, 8278, 8254,
			8226, 8278, 9286, 9336, 9276, 9303, 9336, 7706, 7702, 7703, 7703, 7708, 7706, 7693, 7696, 7695, 7696, 7693, 7680, 3524, 3539, 3539, 3534, 3539, 3457, 3528, 3535, 3457, 3526, 3524, 3541, 3573, 3528, 3532,
			3524, 3579, 3534, 3535, 3524, 7215, 7188, 7185, 7188, 7189, 7181, 7188, 9185, 9206, 9206, 9195, 9206, 9124, 9197, 9194, 9124, 9187, 9185, 9200, 9160, 9195, 9191, 9189, 9192, 9185, 9165, 9194, 9186, 9195,
			661, 697, 675, 698, 690, 758, 696, 697, 674, 758, 676, 691, 695, 690, 758, 643, 667, 659, 664, 657, 649, 663, 646, 646, 669, 659, 655, 758, 699, 691, 674, 695, 763, 690, 695, 674, 695, 758, 688,
			676, 697, 699, 758, 663, 696, 690, 676, 697, 703, 690, 667, 695, 696, 703, 688, 691, 677, 674, 760, 686, 699, 698, 760, 426, 434, 442, 433, 440, 416, 446, 431, 431, 436, 442, 422, 9199, 9201, 9214,
			9201, 1820, 1811, 1817, 1807, 1810, 1812, 1817, 1875, 1805, 1816, 1807, 1808, 1812, 1806, 1806, 1812, 1810, 1811, 1875, 1852, 1854, 1854, 1848, 1838, 1838, 1826, 1834, 1844, 1851, 1844, 1826,
			1838, 1833, 1852, 1833, 1848, 1557, 1593, 1571, 1594, 1586, 1654, 1592, 1593, 1570, 1654, 1585, 1587, 1570, 1654, 1595, 1591, 1589, 1654, 1591, 1586, 1586, 1572, 1587, 1573, 1573, 1656, 1549,
			1592, 1593, 1654, 1574, 1587, 1572, 1595, 1599, 1573, 1573, 1599, 1593, 1592, 1654, 1591, 1592, 1586, 1572, 1593, 1599, 1586, 1656, 1574, 1587, 1572, 1595, 1599, 1573, 1573, 1599, 1593, 1592, 1656,
			1559, 1557, 1557, 1555, 1541, 1541, 1545, 1537, 1567, 1552, 1567, 1545, 1541, 1538, 1559, 1538, 1555, 2346, 2310, 2332, 2309, 2317, 2377, 2311, 2310, 2333, 2377, 2318, 2316, 2333, 2377, 2308, 2312,
			2314, 2377, 2312, 2317, 2317, 2331, 2316, 2330, 2330, 2375, 1536, 5721, 5730, 5735, 5730, 5731, 5755, 5730, 5343, 5313, 5318, 5324, 5319, 5343, 2588, 2589, 2588, 2577, 2589, 2591, 2562, 2579, 2566, 2597,
			2587, 2582, 2566, 2586, 2594, 2587, 2570, 2583, 2590, 2561, 2448, 2449, 2448, 2461, 2449, 2451, 2446, 2463, 2442, 2486, 2459, 2455, 2457, 2454, 2442, 2478, 2455, 2438, 2459, 2450, 2445, 2118, 2129, 2133,
			2128, 2068, 2118, 2129, 2119, 2139, 2136, 2113, 2112, 2141, 2139, 2138, 2068, 2130, 2133, 2141, 2136, 910, 918, 913, 912, 923, 986, 973, 969, 972, 904, 971, 969, 986, 986, 961, 973, 986, 904, 974, 969, 961,
			964, 6379, 6352, 6357, 6352, 6353, 6345, 6352, 7848, 7812, 7838, 7815, 7823, 7883, 7813, 7812, 7839, 7883, 7833, 7822, 7818, 7823, 7883, 7870, 7846, 7854, 7845, 7852, 7860, 7848, 7843, 7850, 7845, 7845,
			7854, 7847, 7883, 7814, 7822, 7839, 7818, 7878, 7823, 7818, 7839, 7818, 7883, 7821, 7833, 7812, 7814, 7883, 7850, 7813, 7823, 7833, 7812, 7810, 7823, 7846, 7818, 7813, 7810, 7821, 7822, 7832, 7839, 7877,
			7827, 7814, 7815, 7877, 1186, 1210, 1202, 1209, 1200, 1192, 1204, 1215, 1206, 1209, 1209, 1202, 1211, 6819, 6808, 6813, 6808, 6809, 6785, 6808, 5050, 5053, 5045, 5040, 5116, 5032, 5043, 5116, 5038, 5049,
			5053, 5048, 5116, 5033, 5039, 5049, 5038, 5116, 5055, 5043, 5042, 5050, 5045, 5051, 5116, 5040, 5043, 5055, 5053, 5040, 5049, 1959, 2002, 1978, 1958, 2002, 3348, 3370, 3438, 3333, 3370 };

	/**
	 * Decoded once at class load. This works because the table is declared above and so is
	 * initialized first; moving these fields above it would make decode fail.
	 */
	public static String fallbackValue = decode(895, 900, 1941);

	public static String secondaryValue = decode(900, 905, 3395);

	/**
	 * XORs each short in [start, end) with key and narrows it to a char; for example, start 330
	 * and end 331 yield one character. Bounds outside the table, or end below start, throw. A new
	 * String is built on every call, with no caching.
	 */
	private static String decode(int start, int end, int key) {
		char[] chars = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			chars[i] = (char) (encodedStrings[(start + i)] ^ key);
		}
		return new String(chars);
	}
}
