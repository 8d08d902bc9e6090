/*
 * Hands out app-private SharedPreferences: getPrefs opens a file by the given name, while
 * getDefaultPrefs opens one whose name is rebuilt at runtime by XOR-ing the first 20 entries of
 * scrambledChars with key 771.
 */
package device.info;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * Encoded characters. Each name is a slice of this array that unscramble turns back into text
     * with its own key.
     */
    private static short[] scrambledChars = {886, 878, 870, 877, 868, 860, 868, 870, 877, 870, 881, 866, 879, 860, 864, 876, 877,
            869, 874, 868, 1876, 1868, 1860, 1871, 1862, 1918, 1862, 1860, 1871, 1860, 1875, 1856, 1869, 1918, 1858,
            1870, 1871, 1863, 1864, 1862};

    /**
     * Decoded from entries 20 to 39 with key 1825 when the class loads.
     */
    private static String prefsName = unscramble(20, 40, 1825);

    private PrefsHelper() {
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getDefaultPrefs(Context context) {
        return context.getSharedPreferences(unscramble(0, 20, 771), Context.MODE_PRIVATE);
    }

    // XORs a slice of scrambledChars with the given key.
    private static String unscramble(int start, int end, int key) {
        // The output length is end - start, so the slice (0, 20) yields a 20-character name and
        // start must not exceed end.
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (key ^ scrambledChars[start + index]);
        }
        return new String(chars);
    }
}
