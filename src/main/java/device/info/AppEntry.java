/*
 * Value pair of page name and shown time, turned into a JSON object for storage and reporting.
 */
package device.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the app and how long it was shown, in milliseconds.
 */
public class AppEntry {
    final String name;
    final long duration;

    public AppEntry(String name, long duration) {
        this.name = name;
        this.duration = duration;
    }

    /** The form in which AppListLoader stores an entry and SessionReporter reports it. */
    JSONObject toJson() throws JSONException {
        // For example, name MainActivity and duration 1200 give
        // {"name":"MainActivity","duration":1200}.
        return new JSONObject().put("name", name).put("duration", duration);
    }
}
