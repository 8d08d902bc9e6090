/*
 * Runs one short app life under Robolectric to show the library end to end. It configures
 * AnalyticsConfig and saves a profile, opens a session, records a page, pauses, waits past the
 * session window and resumes. It then prints device facts and the stored server config. The
 * shortened window is what makes the second startSession begin a new session rather than continue
 * the first. All settings are static, so they are set before the first SessionManager call.
 */
package example;

import android.app.Application;

import com.umeng.analytics.AnalyticsConfig;

import device.info.AppEntry;
import device.info.AppListLoader;
import device.info.ConfigStore;
import device.info.DeviceInfo;
import device.info.Logger;
import device.info.PrefsHelper;
import device.info.ProfileLoader;
import device.info.SessionManager;
import device.info.UserProfile;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The library's example: an app's resume, pause and resume under Robolectric, the Android host
 * here. The second resume starts a new session, which sends the previous one to the upload
 * address, the collection stand-in's by default. Start the stand-in first (README).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
    @Test
    public void run() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's log shadow then copies every android.util.Log line to standard output, so
        // Logger's messages show in the run once enabled.
        ShadowLog.stream = System.out;
        Logger.enabled = true;
        AnalyticsConfig.setAppkey("example-appkey");
        AnalyticsConfig.setLocation(48.8566, 2.3522);
        // One second instead of the default 30000 ms keeps the wait below short.
        AnalyticsConfig.kContinueSessionMillis = 1000;
        ProfileLoader.save(app, new UserProfile("example-user"));
        SessionManager sessions = new SessionManager();

        // onResume
        sessions.startSession(app);
        // Adds a 1200 ms page to the list stored under SessionManager.KEY_APP_LIST, the list that
        // belongs to the current session.
        AppListLoader.add(PrefsHelper.getDefaultPrefs(app), new AppEntry("MainActivity", 1200));
        // onPause
        sessions.resetSessionTimes(app);
        // 1000 + 500 = 1500 ms, half a second past the window, so the next resume counts as a new
        // session.
        Thread.sleep(AnalyticsConfig.kContinueSessionMillis + 500);
        // onResume after the window: a new session, and the previous one is sent
        sessions.startSession(app);

        System.out.println("app: " + DeviceInfo.getAppLabel(app) + " " + DeviceInfo.getVersionName(app) + " (" + DeviceInfo.getVersionCode(app) + ")");
        System.out.println("device id: " + DeviceInfo.getEncryptedDeviceId(app));
        System.out.println("screen: " + Arrays.toString(DeviceInfo.getScreenResolution(app)));
        System.out.println("network available: " + DeviceInfo.isNetworkAvailable(app));
        // Lists the preferences file that ConfigStore.save writes; it fills when an upload
        // succeeds and the reply carries config, as ReportSenderTest checks.
        System.out.println("stored config: " + PrefsHelper.getPrefs(app, ConfigStore.PREFS_NAME).getAll());
    }
}
