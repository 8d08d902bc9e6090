/*
 * Wraps android.util.Log so that each call is dropped unless the public static enabled flag is
 * true; it starts false. The WithException variants join the exception text and message with
 * delimiters decoded from the class's own XOR table. The error and warning variants also log one
 * line per stack frame.
 */
package device.info;

import android.util.Log;

public class Logger {
	/**
	 * Read on every call, so changing it affects only later calls.
	 */
	public static boolean enabled = false;

	public static void logInfo(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}

	public static void logInfoWithException(String tag, String msg, Exception e) {
		if (enabled) {
			// One line is logged: the exception text, a four-character decoded separator, the
			// message and a one-character decoded closer.
			Log.i(tag, e.toString() + decode(0, 4, 4473) + msg + decode(4, 5, 4704));
		}
	}

	public static void logError(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
	}

	public static void logErrorWithException(String tag, String msg, Exception e) {
		if (enabled) {
			Log.e(tag, e.toString() + decode(5, 9, 6568) + msg + decode(9, 10, 3340));
			// Each stack frame is logged as its own entry behind a twelve-character decoded
			// prefix, so long traces produce many entries.
			for (StackTraceElement ste : e.getStackTrace()) {
				Log.e(tag, decode(10, 22, 3445) + ste.toString());
			}
		}
	}

	public static void logDebug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void logDebugWithException(String tag, String msg, Exception e) {
		if (enabled) {
			Log.d(tag, e.toString() + decode(22, 26, 750) + msg + decode(26, 27, 3369));
		}
	}

	public static void logVerbose(String tag, String msg) {
		if (enabled) {
			Log.v(tag, msg);
		}
	}

	public static void logVerboseWithException(String tag, String msg, Exception e) {
		if (enabled) {
			Log.v(tag, e.toString() + decode(27, 31, 4698) + msg + decode(31, 32, 9391));
		}
	}

	public static void logWarning(String tag, String msg) {
		if (enabled) {
			Log.w(tag, msg);
		}
	}

	public static void logWarningWithException(String tag, String msg, Exception e) {
		if (enabled) {
			Log.w(tag, e.toString() + decode(32, 36, 597) + msg + decode(36, 37, 5628));
			// The warning variant repeats the per-frame output of logErrorWithException at warning
			// level.
			for (StackTraceElement ste : e.getStackTrace()) {
				Log.w(tag, decode(37, 49, 3427) + ste.toString());
			}
		}
	}

	private static short[] encodedStrings = { 4419, 4441, 4441, 4386, 4669, 6546, 6536, 6536, 6643, 3409, 3413, 3413, 3413, 3413, 3413, 3413, 3413, 3413, 3348, 3329, 3452, 3413, 724, 718, 718, 693, 3444, 4704,
			4730, 4730, 4609, 9458, 623, 629, 629, 526, 5537, 3395, 3395, 3395, 3395, 3395, 3395, 3395, 3395, 3330, 3351, 3434, 3395 };

	/**
	 * Uses the same XOR scheme as DeviceInfo.decode, but over this class's own table, whose
	 * offsets are independent of DeviceInfo's.
	 */
	private static String decode(int start, int end, int key) {
		char[] chars = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			chars[i] = (char) (encodedStrings[(start + i)] ^ key);
		}
		return new String(chars);
	}
}
