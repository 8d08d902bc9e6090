/*
 * Mutable holder that SessionManager.loadSession fills through setters and SessionReporter reads
 * through package-private fields; optional parts stay null when not set.
 */
package device.info;

import java.util.ArrayList;
import java.util.List;

/**
 * The previous session as SessionManager.loadSession packages it for SessionReporter.
 */
public class SessionData {
    String id;
    long startTime;
    long endTime;
    /**
     * Set on its own, not computed from the start and end times.
     */
    long duration;
    List<LocationPoint> locations;
    UserProfile userProfile;
    List<AppEntry> appEntries;

    public void setId(String id) {
        this.id = id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean hasLocations() {
        // False for both null and empty, and buildReport then leaves out the locations key.
        return locations != null && !locations.isEmpty();
    }

    public void addLocation(LocationPoint location) {
        if (locations == null) {
            locations = new ArrayList<LocationPoint>();
        }
        locations.add(location);
    }

    public void setLocations(List<LocationPoint> locations) {
        // Copied, so that addLocation can grow a list handed in with a fixed size.
        this.locations = new ArrayList<LocationPoint>(locations);
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public void setAppEntries(List<AppEntry> appEntries) {
        // Kept as given, so a non-null empty list still yields an empty pages array in the report.
        this.appEntries = appEntries;
    }
}
