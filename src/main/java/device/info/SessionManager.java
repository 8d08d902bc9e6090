/*
 * Tracks app sessions in the default preferences file. startSession asks isNewSession whether the
 * stored timestamps have aged past AnalyticsConfig.kContinueSessionMillis. If they have,
 * createSession writes a new ID and hands whatever session was stored before to SessionReporter;
 * either way, two time keys are then restamped. loadSession assembles a SessionData from the
 * stored ID and times, the current location, the user profile and the entry list from
 * AppListLoader, then removes five keys and blanks the list. Key and log strings are rebuilt at
 * runtime by XOR-ing slices of scrambledChars.
 */
package device.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.umeng.analytics.AnalyticsConfig;

import java.util.Arrays;
import java.util.List;

public class SessionManager {
    /**
     * Encoded characters. Every key name and log text in this class is a slice of this array
     * decoded by unscramble.
     */
    private static short[] scrambledChars = {4818, 4844, 4800, 4807, 4818, 4801, 4807, 4844, 4807, 4826, 4830, 4822, 564, 522, 560,
            571, 561, 522, 545, 572, 568, 560, 1784, 1774, 1784, 1784, 1762, 1764, 1765, 1748, 1762, 1775, 6174, 6152,
            6174, 6174, 6148, 6146, 6147, 6194, 6174, 6169, 6156, 6175, 6169, 6194, 6169, 6148, 6144, 6152, 125, 107,
            125, 125, 103, 97, 96, 81, 107, 96, 106, 81, 122, 103, 99, 107, 3899, 3885, 3899, 3899, 3873, 3879, 3878,
            3863, 3899, 3900, 3881, 3898, 3900, 3863, 3900, 3873, 3877, 3885, 6943, 6921, 6943, 6943, 6917, 6915, 6914,
            6963, 6921, 6914, 6920, 6963, 6936, 6917, 6913, 6921, 9535, 9513, 9535, 9535, 9509, 9507, 9506, 9491, 9509,
            9512, 6815, 6817, 6797, 6794, 6815, 6796, 6794, 6817, 6794, 6807, 6803, 6811, 7969, 7967, 7973, 7982, 7972,
            7967, 7988, 7977, 7981, 7973, 8478, 8476, 8459, 8470, 8457, 8470, 8459, 8470, 8474, 8460, 6327, 6281, 6309,
            6306, 6327, 6308, 6306, 6281, 6306, 6335, 6331, 6323, 9686, 9704, 9682, 9689, 9683, 9704, 9667, 9694, 9690,
            9682, 6755, 6721, 6732, 6733, 6722, 6727, 6733, 6725, 6767, 6729, 6731, 6720, 6746, 6074, 6075, 6023, 6064,
            6054, 6048, 6072, 6064, 6133, 6070, 6068, 6073, 6073, 6064, 6065, 6133, 6071, 6064, 6067, 6074, 6055, 6064,
            6133, 6074, 6075, 6021, 6068, 6048, 6054, 6064, 1396, 1378, 1396, 1396, 1390, 1384, 1385, 1368, 1390, 1379,
            5204, 5186, 5204, 5204, 5198, 5192, 5193, 5240, 5204, 5203, 5190, 5205, 5203, 5240, 5203, 5198, 5194, 5186,
            3964, 3946, 3964, 3964, 3942, 3936, 3937, 3920, 3946, 3937, 3947, 3920, 3963, 3942, 3938, 3946, 4284, 4237,
            4237, 4246, 4248, 4228, 4317, 4244, 4238, 4317, 4243, 4232, 4241, 4241, 4317, 4242, 4239, 4317, 4248, 4240,
            4237, 4233, 4228, 4305, 4317, 4269, 4241, 4248, 4252, 4238, 4248, 4317, 4254, 4245, 4248, 4254, 4246, 4317,
            4284, 4243, 4249, 4239, 4242, 4244, 4249, 4272, 4252, 4243, 4244, 4251, 4248, 4238, 4233, 4307, 4229, 4240,
            4241, 280, 314, 311, 310, 313, 316, 310, 318, 276, 306, 304, 315, 289, 5429, 5394, 5383, 5396, 5394, 5446,
            5384, 5379, 5393, 5446, 5397, 5379, 5397, 5397, 5391, 5385, 5384, 5468, 5446, 5216, 5238, 5216, 5216, 5242,
            5244, 5245, 5196, 5242, 5239, 2824, 2869, 2873, 2856, 2851, 2857, 2925, 2862, 2872, 2879, 2879, 2856, 2851,
            2873, 2925, 2878, 2856, 2878, 2878, 2852, 2850, 2851, 2935, 2925, 842, 884, 856, 863, 842, 857, 863, 884,
            863, 834, 838, 846, 1374, 1376, 1370, 1361, 1371, 1376, 1355, 1366, 1362, 1370, 5466, 5476, 5448, 5455,
            5466, 5449, 5455, 5476, 5455, 5458, 5462, 5470, 1544, 1578, 1575, 1574, 1577, 1580, 1574, 1582, 1540, 1570,
            1568, 1579, 1585, 9214, 9215, 9153, 9200, 9188, 9186, 9204, 9137, 9202, 9200, 9213, 9213, 9204, 9205, 9137,
            9203, 9204, 9207, 9214, 9187, 9204, 9137, 9214, 9215, 9155, 9204, 9186, 9188, 9212, 9204, 3934, 3936, 3930,
            3921, 3931, 3936, 3915, 3926, 3922, 3930, 5686, 5664, 5686, 5686, 5676, 5674, 5675, 5658, 5664, 5675, 5665,
            5658, 5681, 5676, 5672, 5664, 1035, 1053, 1035, 1035, 1041, 1047, 1046, 1063, 1035, 1036, 1049, 1034, 1036,
            1063, 1036, 1041, 1045, 1053, 235, 253, 235, 235, 241, 247, 246, 199, 253, 246, 252, 199, 236, 241, 245,
            253, 1802, 1820, 1802, 1802, 1808, 1814, 1815, 1830, 1808, 1821, 2478, 2476, 2491, 2470, 2489, 2470, 2491,
            2470, 2474, 2492};

    /**
     * These key names are decoded once, when the class loads, from the tail of the array.
     */
    private static String KEY_SESSION_ID = unscramble(477, 495, 1144);
    private static String KEY_APP_KEY = unscramble(495, 511, 152);
    private static String KEY_LAST_SESSION_TIME = unscramble(511, 521, 1913);
    private static String KEY_LAST_ACTIVITY = unscramble(521, 531, 2511);
    // The session's page list, which AppListLoader reads and writes.
    static final String KEY_APP_LIST = unscramble(132, 142, 8575);
    private final String appTag;
    private final String sessionTag;

    public SessionManager() {
        appTag = unscramble(0, 12, 4787);
        sessionTag = unscramble(12, 22, 597);
    }

    public SessionData loadSession(Context context) {
        SharedPreferences defaultPrefs = PrefsHelper.getDefaultPrefs(context);
        // With no stored ID there is nothing to report, and the method returns null without
        // clearing anything.
        String storedId = defaultPrefs.getString(unscramble(207, 217, 1287), null);
        if (storedId == null) {
            return null;
        }
        long duration = 0;
        long startTime = defaultPrefs.getLong(unscramble(217, 235, 5159), 0);
        long endTime = defaultPrefs.getLong(unscramble(235, 251, 3855), 0);
        // An endTime of 0 means no end was recorded, so duration stays 0.
        if (endTime != 0) {
            long diff = endTime - startTime;
            // Durations longer than one day are discarded.
            if (Math.abs(diff) <= DateUtils.DAY_IN_MILLIS) {
                duration = diff;
            }
        }
        SessionData sessionData = new SessionData();
        sessionData.setId(storedId);
        sessionData.setStartTime(startTime);
        sessionData.setEndTime(endTime);
        sessionData.setDuration(duration);

        double[] location = AnalyticsConfig.getLocation();
        if (location != null) {
            // Latitude and longitude come from the first two array slots, stamped with the current
            // time.
            LocationPoint locationPoint = new LocationPoint(location[0], location[1], System.currentTimeMillis());
            if (sessionData.hasLocations()) {
                sessionData.addLocation(locationPoint);
            } else {
                sessionData.setLocations(Arrays.asList(locationPoint));
            }
        }

        UserProfile profile = ProfileLoader.load(context);
        if (profile != null) {
            sessionData.setUserProfile(profile);
        }
        List<AppEntry> appEntries = AppListLoader.load(defaultPrefs);
        // An empty list is treated like null and not attached.
        if (appEntries != null && appEntries.size() > 0) {
            sessionData.setAppEntries(appEntries);
        }
        // Clearing happens only after the object is fully built. The next call sees the removed
        // keys, and the page list reads back as an empty string.
        clearSessionData(defaultPrefs);
        return sessionData;
    }

    private void clearSessionData(SharedPreferences sharedPreferences) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(unscramble(66, 84, 3912));
        edit.remove(unscramble(84, 100, 7020));
        edit.remove(unscramble(100, 110, 9548));
        edit.remove(unscramble(110, 122, 6910));
        edit.remove(unscramble(122, 132, 8000));
        // The page list is overwritten with an empty string instead of being removed.
        edit.putString(KEY_APP_LIST, "");
        edit.commit();
    }

    public String generateSessionId(Context context) {
        String deviceId = DeviceInfo.getDeviceId(context);
        String appkey = AnalyticsConfig.getAppkey(context);
        long currentTimeMillis = System.currentTimeMillis();
        if (appkey != null) {
            // The long is concatenated as text ahead of the key and device ID. With time 12345,
            // app key "k" and device ID "d", the hashed input is "12345kd".
            return DeviceIdHasher.hash(currentTimeMillis + appkey + deviceId);
        }
        // A missing app key aborts with an exception that propagates through createSession and
        // startSession.
        throw new RuntimeException(unscramble(251, 308, 4349));
    }

    public void startSession(Context context) {
        SharedPreferences defaultPrefs = PrefsHelper.getDefaultPrefs(context);
        if (defaultPrefs != null) {
            // isNewSession decides between starting a fresh ID and logging that the stored one
            // continues.
            if (isNewSession(defaultPrefs)) {
                String createdId = createSession(context, defaultPrefs);
                Logger.logInfo(unscramble(308, 321, 341), unscramble(321, 340, 5478) + createdId);
            } else {
                String storedId = defaultPrefs.getString(unscramble(340, 350, 5139), null);
                Logger.logInfo(unscramble(308, 321, 341), unscramble(350, 374, 2893) + storedId);
            }
            SharedPreferences.Editor edit = defaultPrefs.edit();
            long currentTimeMillis = System.currentTimeMillis();
            // Both branches end here: one key is stamped with the current time and another reset
            // to 0.
            edit.putLong(unscramble(374, 386, 811), currentTimeMillis);
            edit.putLong(unscramble(386, 396, 1343), 0);
            edit.commit();
        }
    }

    public void resetSessionTimes(Context context) {
        SharedPreferences defaultPrefs = PrefsHelper.getDefaultPrefs(context);
        if (defaultPrefs != null) {
            String key = unscramble(396, 408, 5435);
            // The reset runs when the stored value is non-zero or activity-duration tracking is
            // off. Otherwise only an error is logged and nothing is written.
            if (defaultPrefs.getLong(key, 0) != 0 || !AnalyticsConfig.ACTIVITY_DURATION_OPEN) {
                long currentTimeMillis = System.currentTimeMillis();
                SharedPreferences.Editor edit = defaultPrefs.edit();
                edit.putLong(key, 0);
                // The same timestamp goes into both keys, so they start out equal.
                edit.putLong(unscramble(451, 461, 3903), currentTimeMillis);
                edit.putLong(unscramble(461, 477, 5701), currentTimeMillis);
                edit.commit();
            } else {
                Logger.logError(unscramble(408, 421, 1605), unscramble(421, 451, 9105));
            }
        }
    }

    private boolean isNewSession(SharedPreferences sharedPreferences) {
        long recentTime = sharedPreferences.getLong(unscramble(142, 154, 6358), 0);
        long lastTime = sharedPreferences.getLong(unscramble(154, 164, 9655), 0);
        long currentTimeMillis = System.currentTimeMillis();
        // A recent time within the window means the session continues. With a 30000 ms window, a
        // stamp 10 s old returns false.
        if (recentTime != 0 && currentTimeMillis - recentTime < AnalyticsConfig.kContinueSessionMillis) {
            Logger.logError(unscramble(164, 177, 6702), unscramble(177, 207, 6101));
            return false;
        } else if (currentTimeMillis - lastTime > AnalyticsConfig.kContinueSessionMillis) {
            return true;
        } else {
            return false;
        }
    }

    private String createSession(Context context, SharedPreferences sharedPreferences) {
        SessionReporter reporter = SessionReporter.getInstance(context);
        String sessionId = generateSessionId(context);
        // loadSession runs before the new ID is written and clears the stored keys itself, so it
        // captures the previous session, or null if there was none.
        SessionData sessionData = loadSession(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(unscramble(22, 32, 1675), sessionId);
        edit.putLong(unscramble(32, 50, 6253), System.currentTimeMillis());
        edit.putLong(unscramble(50, 66, 14), 0);
        edit.commit();
        if (sessionData != null) {
            // The report is always sent, with null passed when no earlier session was stored.
            reporter.report(sessionData);
        } else {
            reporter.report(null);
        }
        return sessionId;
    }

    // XORs a slice of scrambledChars with the given key.
    private static String unscramble(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (key ^ scrambledChars[start + index]);
        }
        return new String(chars);
    }
}
