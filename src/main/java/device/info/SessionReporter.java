/*
 * Turns a SessionData into one JSON report and sends its UTF-8 bytes through a new ReportSender on
 * the caller's thread. One reporter is kept per application context and replaced when getInstance
 * sees a different one. buildReport reads the appkey and the hashed device id at send time, so the
 * report reflects the settings in force then.
 */
package device.info;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Sends the previous session, as a JSON report, to the upload addresses.
 */
public class SessionReporter {
    private static SessionReporter instance;
    private final Context context;

    private SessionReporter(Context context) {
        this.context = context;
    }

    /**
     * The reporter of the context's application.
     */
    public static synchronized SessionReporter getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Comparing the stored context keeps the instance tied to the current application; under
        // Robolectric each test gets a new application.
        if (instance == null || instance.context != appContext) {
            instance = new SessionReporter(appContext);
        }
        return instance;
    }

    /**
     * Sends the session in the caller's thread. Null means that there was no previous session, and
     * nothing is sent.
     */
    public void report(SessionData data) {
        if (data == null) {
            return;
        }
        try {
            // The JSON text becomes UTF-8 bytes before sending, and each report gets its own
            // ReportSender.
            new ReportSender(context).send(buildReport(data).toString().getBytes("UTF-8"));
        } catch (JSONException | UnsupportedEncodingException e) {
            // Both checked exceptions are rethrown unchecked and reach report's caller.
            throw new IllegalStateException(e);
        }
    }

    private JSONObject buildReport(SessionData data) throws JSONException {
        JSONObject session = new JSONObject();
        session.put("id", data.id);
        session.put("start_time", data.startTime);
        session.put("end_time", data.endTime);
        session.put("duration", data.duration);
        // Locations appear only when there is at least one; each becomes {latitude, longitude,
        // time}.
        if (data.hasLocations()) {
            JSONArray locations = new JSONArray();
            for (LocationPoint point : data.locations) {
                locations.put(new JSONObject().put("latitude", point.latitude).put("longitude", point.longitude).put("time", point.time));
            }
            session.put("locations", locations);
        }
        if (data.userProfile != null) {
            session.put("profile", new JSONObject().put("id", data.userProfile.id));
        }
        // Pages are written whenever the list is non-null, even when it is empty.
        if (data.appEntries != null) {
            JSONArray pages = new JSONArray();
            for (AppEntry entry : data.appEntries) {
                pages.put(entry.toJson());
            }
            session.put("pages", pages);
        }
        JSONObject report = new JSONObject();
        // org.json's put removes the key when the value is null, so without any appkey the report
        // has no appkey field; ReportSenderTest expects such a report to end in
        // RESULT_PARSE_ERROR.
        report.put("appkey", AnalyticsConfig.getAppkey(context));
        report.put("device_id", DeviceInfo.getEncryptedDeviceId(context));
        // The result has the shape {"appkey":"example-appkey","device_id":hex
        // digest,"session":{"id","start_time","end_time","duration"}}, with locations, profile and
        // pages added to the session when present.
        report.put("session", session);
        return report;
    }
}
