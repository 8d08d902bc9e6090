/*
 * Stores the session's pages as one JSON string, so each add reads the whole array, appends to it
 * and writes it back with a synchronous commit. load and add share the private read, which turns a
 * missing, empty or unparsable value into an empty array.
 */
package device.info;

import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the pages of the current session as a JSON array in the preference that
 * SessionManager clears with the session.
 */
public class AppListLoader {
    private AppListLoader() {
    }

    /**
     * The stored entries; an empty list for an empty or missing value.
     */
    public static List<AppEntry> load(SharedPreferences prefs) {
        List<AppEntry> entries = new ArrayList<AppEntry>();
        JSONArray array = read(prefs);
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            // Entries are rebuilt from their name and duration fields; a missing duration reads as
            // 0.
            entries.add(new AppEntry(entry.optString("name"), entry.optLong("duration")));
        }
        return entries;
    }

    public static void add(SharedPreferences prefs, AppEntry entry) {
        JSONArray array = read(prefs);
        try {
            array.put(entry.toJson());
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked to the caller.
            throw new IllegalArgumentException(e);
        }
        // For example, a stored array of one entry plus this one is written back as two entries;
        // commit writes before returning.
        prefs.edit().putString(SessionManager.KEY_APP_LIST, array.toString()).commit();
    }

    private static JSONArray read(SharedPreferences prefs) {
        String stored = prefs.getString(SessionManager.KEY_APP_LIST, null);
        try {
            return TextUtils.isEmpty(stored) ? new JSONArray() : new JSONArray(stored);
        } catch (JSONException e) {
            // A corrupt value is logged and read as empty, so the next add overwrites it with only
            // the new entry.
            Logger.logErrorWithException(AppListLoader.class.getName(), "bad page list", e);
            return new JSONArray();
        }
    }
}
