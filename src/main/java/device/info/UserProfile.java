/*
 * Immutable holder of the user id, the only field ProfileLoader stores.
 */
package device.info;

/**
 * The app's user, by the id that the app gives.
 */
public class UserProfile {
    final String id;

    public UserProfile(String id) {
        this.id = id;
    }
}
