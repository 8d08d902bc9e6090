/*
 * Keeps one ConfigStore for the process, tied to an application context.
 */
package device.info;

import android.content.Context;

public class ConfigStoreProvider {
    private static ConfigStore configStore;

    private ConfigStoreProvider() {
    }

    /**
     * The ConfigStore of the context's application.
     */
    public static synchronized ConfigStore getConfigStore(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the store, dropping any config it held but had
        // not saved.
        if (configStore == null || configStore.context != appContext) {
            configStore = new ConfigStore(appContext);
        }
        return configStore;
    }
}
