/*
 * Checks DeviceInfo's readings against a Robolectric device whose manifest, qualifiers and system
 * services each test sets up. Each test arranges one source, such as a shadow service or a
 * resource qualifier, and asserts what DeviceInfo reports. Some tests change the source partway
 * through to prove the fallback order. Locale and time zone are JVM-wide, so the fields capture
 * them when the test instance is built, and restoreDefaults puts them back after every test.
 */
package device.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();
    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void restoreDefaults() {
        Locale.setDefault(locale);
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void appAndPackageFactsComeFromTheManifest() {
        // These values come from the manifest the test build supplies; getVersionCode returns the
        // code as a string.
        assertEquals("3", DeviceInfo.getVersionCode(app));
        assertEquals("1.2", DeviceInfo.getVersionName(app));
        assertEquals("Device Info", DeviceInfo.getAppLabel(app));
        assertEquals("Device Info", DeviceInfo.getAppName(app));
        assertEquals("device.info", DeviceInfo.getPackageName(app));
        // The test manifest requests READ_PHONE_STATE but not CAMERA, so only the first check
        // passes.
        assertTrue(DeviceInfo.hasPermission(app, Manifest.permission.READ_PHONE_STATE));
        assertFalse(DeviceInfo.hasPermission(app, Manifest.permission.CAMERA));
        assertTrue(DeviceInfo.isPackageInstalled("device.info", app));
        assertFalse(DeviceInfo.isPackageInstalled("no.such.app", app));
        assertFalse(DeviceInfo.isDebuggable(app));
        // Setting the flag on the live ApplicationInfo flips the result, so isDebuggable reads the
        // flags on each call; the change stays within this test's application.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(DeviceInfo.isDebuggable(app));
    }

    @Test
    public void localeOrientationAndTimeZone() {
        // Qualifiers set locale and orientation together. CN with portrait gives true for both,
        // and TW with landscape gives false for both, so Chinese here means the CN region, not
        // just the language.
        RuntimeEnvironment.setQualifiers("zh-rCN-port");
        assertTrue(DeviceInfo.isChineseLocale(app));
        assertTrue(DeviceInfo.isPortrait(app));
        RuntimeEnvironment.setQualifiers("zh-rTW-land");
        assertFalse(DeviceInfo.isChineseLocale(app));
        assertFalse(DeviceInfo.isPortrait(app));

        // Kolkata is 5 h 30 min ahead and is expected as 5, so half hours are cut off; New York is
        // expected as -5.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals(5, DeviceInfo.getTimeZoneOffset(app));
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        assertEquals(-5, DeviceInfo.getTimeZoneOffset(app));

        Locale.setDefault(Locale.FRANCE);
        // Country comes first, then language: France gives FR, fr.
        assertArrayEquals(new String[] { "FR", "fr" }, DeviceInfo.getCountryAndLanguage(app));
    }

    @Test
    public void screenSidesAreOrdered() {
        // At mdpi one dp is one pixel, so 480 by 800 dp gives 480 by 800 pixels.
        RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");
        assertArrayEquals(new int[] { 480, 800 }, DeviceInfo.getScreenResolution(app));
        String resolution = DeviceInfo.getResolutionString(app);
        // The string forms differ in order: the resolution string puts the width 480 first, while
        // the screen size puts the larger side 800 first. Only the ends are checked, so the
        // separator is free.
        assertTrue(resolution, resolution.startsWith("480") && resolution.endsWith("800"));
        String size = DeviceInfo.getScreenSize(app);
        assertTrue(size, size.startsWith("800") && size.endsWith("480"));
    }

    @Test
    public void networkKindFollowsTheConnectedLink() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // A connected mobile link of LTE type is registered before any Wi-Fi link exists.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        // The subtype name that getNetworkType reports at index 1 is written into the
        // NetworkInfo's field directly.
        ReflectionHelpers.setField(mobile, "mSubtypeName", "LTE");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        String[] mobileOnly = DeviceInfo.getNetworkType(app);
        assertEquals("LTE", mobileOnly[1]);
        assertFalse(DeviceInfo.isWifi(app));

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        // With Wi-Fi also connected, the kind at index 0 must change and the subtype name becomes
        // empty.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        String[] withWifi = DeviceInfo.getNetworkType(app);
        assertTrue(DeviceInfo.isWifi(app));
        assertNotEquals(mobileOnly[0], withWifi[0]);
        assertEquals("", withWifi[1]);

        assertTrue(DeviceInfo.isNetworkAvailable(app));
        // With no active network, isNetworkAvailable is false even though the per-type links are
        // still registered.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(DeviceInfo.isNetworkAvailable(app));
    }

    @Test
    public void deviceIdFallsBackFromTelephonyToMacToAndroidId() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(TelephonyManager.class);
        // The telephony id wins while it is present.
        shadowOf(tm).setDeviceId("351756051523999");
        assertEquals("351756051523999", DeviceInfo.getDeviceId(app));

        // Clearing it lets the Wi-Fi MAC address be used; the encrypted form is its MD5 hex from
        // DeviceIdHasher.hash.
        shadowOf(tm).setDeviceId(null);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        WifiManager wifi = (WifiManager) app.getSystemService(WifiManager.class);
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("aa:bb:cc:dd:ee:ff", DeviceInfo.getDeviceId(app));
        assertEquals(DeviceIdHasher.hash("aa:bb:cc:dd:ee:ff"), DeviceInfo.getEncryptedDeviceId(app));

        // With no MAC either, ANDROID_ID from secure settings is the last source.
        shadowOf(info).setMacAddress(null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
        assertEquals("android-id-1", DeviceInfo.getDeviceId(app));
    }

    @Test
    public void carrierNameComesFromTelephony() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(TelephonyManager.class);
        // Both getters read the same telephony operator name.
        shadowOf(tm).setNetworkOperatorName("Carrier One");
        assertEquals("Carrier One", DeviceInfo.getNetworkOperatorName2(app));
        assertEquals("Carrier One", DeviceInfo.getCarrierName(app));
    }

    @Test
    public void metaDataFallsBackWhenTheManifestHasNone() {
        // The test manifest has no matching entry, so the string form is null while
        // getMetaDataValue returns a non-empty fallback.
        assertNull(DeviceInfo.getMetaDataString(app));
        assertFalse(DeviceInfo.getMetaDataValue(app).isEmpty());
    }

    @Test
    public void hardwareFacts() {
        // The first line of the cpu info file is "processor : 0" on Linux, x86 and Arm alike.
        assertEquals("0", DeviceInfo.readCpuInfo());

        // The proxy implements GL10 by answering GL_VENDOR with Vendor and any other string query
        // with Renderer.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
                (proxy, method, args) -> (int) args[0] == GL10.GL_VENDOR ? "Vendor" : "Renderer");
        assertArrayEquals(new String[] { "Vendor", "Renderer" }, DeviceInfo.getGlVendorAndRenderer(gl));
        // When every call on the context throws, getGlVendorAndRenderer returns an empty array
        // instead of propagating the exception.
        GL10 lost = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
                (proxy, method, args) -> {
                    throw new IllegalStateException("no GL context");
                });
        assertEquals(0, DeviceInfo.getGlVendorAndRenderer(lost).length);
    }

    @Test
    public void externalStorageState() {
        // The shadow sets the state that Environment reports: MEDIA_MOUNTED reads as mounted and
        // MEDIA_UNMOUNTED as not.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(DeviceInfo.isExternalStorageMounted());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(DeviceInfo.isExternalStorageMounted());
    }

    @Test
    public void datesRoundTripToTheSecond() {
        Date d = new Date(1700000000123L);
        // Formatting keeps whole seconds, so 1700000000123 ms comes back as 1700000000000; text
        // that doesn't parse gives null.
        assertEquals(new Date(1700000000000L), DeviceInfo.parseDate(DeviceInfo.formatDate(d)));
        assertNull(DeviceInfo.parseDate("not a date"));
        // The current date string is the leading part of a formatted timestamp.
        assertTrue(DeviceInfo.formatDate(new Date()).startsWith(DeviceInfo.getCurrentDateString()));
        Date later = new Date(d.getTime() + 1999);
        // 1999 ms apart counts as 1 second in either order, so the difference is truncated and
        // taken as absolute.
        assertEquals(1, DeviceInfo.secondsBetween(d, later));
        assertEquals(1, DeviceInfo.secondsBetween(later, d));
    }
}
