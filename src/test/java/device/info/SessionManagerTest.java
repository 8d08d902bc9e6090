/*
 * Exercises SessionManager under Robolectric against a local CollectionServer that keeps every
 * accepted JSON report in its received list. Before each test a fresh server is started on a free
 * port, the static upload address list is pointed at it, and the appkey is set to "key1". After
 * each test stopServer puts back the saved addresses, the continue window and a null appkey, so
 * that static state does not carry into the next test. Each test then checks what reached the
 * server and what loadSession returns.
 */
package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.SharedPreferences;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.UploadUrls;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;

import stubs.CollectionServer;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SessionManager sessions = new SessionManager();
    /**
     * Saved before any test changes these static fields, so stopServer can restore them.
     */
    private final String[] addresses = UploadUrls.urls;
    private final long window = AnalyticsConfig.kContinueSessionMillis;
    private CollectionServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the server pick a free port, and the empty map makes every reply carry an
        // empty config.
        server = CollectionServer.start(0, Collections.<String, String>emptyMap());
        // The list holds only this loopback address, so every upload from the code under test
        // reaches this server.
        UploadUrls.urls = new String[] { "http://127.0.0.1:" + server.port() + "/report" };
        AnalyticsConfig.setAppkey("key1");
    }

    @After
    public void stopServer() {
        server.stop();
        UploadUrls.urls = addresses;
        AnalyticsConfig.kContinueSessionMillis = window;
        AnalyticsConfig.setAppkey(null);
    }

    @Test
    public void startWithinTheWindowContinuesTheSession() {
        sessions.startSession(app);
        sessions.startSession(app);
        // No upload is expected because the second start comes well within the default window, so
        // the first session continues.
        assertEquals(0, server.received.size());
        assertNotNull(sessions.loadSession(app));
    }

    @Test
    public void newSessionReportsThePreviousOne() throws Exception {
        SharedPreferences prefs = PrefsHelper.getDefaultPrefs(app);
        AnalyticsConfig.setLocation(31.5, 121.25);
        ProfileLoader.save(app, new UserProfile("user7"));
        // A 200 ms window is shorter than the 300 ms sleep below, so the second startSession falls
        // outside it and should upload the first session.
        AnalyticsConfig.kContinueSessionMillis = 200;
        sessions.startSession(app);
        AppListLoader.add(prefs, new AppEntry("MainPage", 1500));
        Thread.sleep(50);
        sessions.resetSessionTimes(app);
        Thread.sleep(300);
        sessions.startSession(app);

        assertEquals(1, server.received.size());
        JSONObject report = server.received.get(0);
        assertEquals("key1", report.getString("appkey"));
        assertEquals(DeviceInfo.getEncryptedDeviceId(app), report.getString("device_id"));
        JSONObject session = report.getJSONObject("session");
        long duration = session.getLong("duration");
        // The bounds assume the session ends at resetSessionTimes. The 50 ms sleep sets the lower
        // bound, and a duration that ran through the 300 ms sleep would reach the upper one.
        assertTrue("duration " + duration, duration >= 50 && duration < 300);
        assertEquals(duration, session.getLong("end_time") - session.getLong("start_time"));
        assertEquals(121.25, session.getJSONArray("locations").getJSONObject(0).getDouble("longitude"), 0);
        assertEquals("user7", session.getJSONObject("profile").getString("id"));
        JSONObject page = session.getJSONArray("pages").getJSONObject(0);
        assertEquals("MainPage", page.getString("name"));
        assertEquals(1500, page.getLong("duration"));

        SessionData current = sessions.loadSession(app);
        // A different id shows that a new session replaced the reported one rather than continuing
        // it.
        assertNotEquals(session.getString("id"), current.id);
        assertNull(current.appEntries);
        assertEquals("user7", current.userProfile.id);
    }

    @Test
    public void resetWithoutAResumedActivityWritesNothing() {
        sessions.resetSessionTimes(app);
        assertTrue(PrefsHelper.getDefaultPrefs(app).getAll().isEmpty());
    }

    @Test
    public void startWithoutAppkeyThrows() {
        AnalyticsConfig.setAppkey(null);
        try {
            sessions.startSession(app);
            fail();
        } catch (RuntimeException expected) {
            assertEquals(0, server.received.size());
        }
    }
}
