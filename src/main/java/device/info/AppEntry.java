package device.info;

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
}
