/*
 * Holds the latest server config in memory until save writes it, as string pairs, to its own
 * preferences file; update alone writes nothing.
 */
package device.info;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the config that the collection server sent, and saves it to a preferences file of its own.
 */
public class ConfigStore {
    /** The preferences file that save writes. */
    public static final String PREFS_NAME = "device_info_config";
    final Context context;
    /**
     * Never null: it starts empty and update always installs a new map.
     */
    private Map<String, String> config = new HashMap<String, String>();

    ConfigStore(Context context) {
        this.context = context;
    }

    public void update(Map<String, String> newConfig) {
        // Copies the caller's map, so later changes to it don't reach the store; null clears the
        // config.
        config = newConfig == null ? new HashMap<String, String>() : new HashMap<String, String>(newConfig);
    }

    public void save() {
        // Clearing first means keys missing from the latest config are removed from the file
        // rather than kept from an earlier one.
        SharedPreferences.Editor edit = PrefsHelper.getPrefs(context, PREFS_NAME).edit().clear();
        for (Map.Entry<String, String> entry : config.entrySet()) {
            edit.putString(entry.getKey(), entry.getValue());
        }
        edit.commit();
    }
}
