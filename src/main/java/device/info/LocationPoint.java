/*
 * Immutable position with its time, written by SessionReporter as one object of the session's
 * locations array.
 */
package device.info;

public class LocationPoint {
    final double latitude;
    final double longitude;
    final long time;

    public LocationPoint(double latitude, double longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }
}
