/*
 * Saves and loads a user profile as just its id in the default preferences, with a synchronous
 * commit.
 */
package device.info;

import android.content.Context;

/**
 * Keeps the user profile in the default preferences, apart from the session's fields.
 */
public class ProfileLoader {
    private static final String KEY_PROFILE_ID = "profile_id";

    private ProfileLoader() {
    }

    public static void save(Context context, UserProfile profile) {
        PrefsHelper.getDefaultPrefs(context).edit().putString(KEY_PROFILE_ID, profile.id).commit();
    }

    /**
     * The saved profile, or null when none was saved.
     */
    public static UserProfile load(Context context) {
        String id = PrefsHelper.getDefaultPrefs(context).getString(KEY_PROFILE_ID, null);
        // A new UserProfile is built on each load, so only the id carries over.
        return id == null ? null : new UserProfile(id);
    }
}
