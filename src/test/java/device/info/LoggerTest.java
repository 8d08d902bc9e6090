/*
 * Checks that Logger writes nothing while its static switch is off and, once on, maps each method
 * to the expected android.util.Log level, read back through Robolectric's log shadow. The same ten
 * calls run twice, first off and then on, and turnOff clears the switch so later tests stay quiet.
 */
package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @After
    public void turnOff() {
        Logger.enabled = false;
    }

    private static void logEachLevel(Exception e) {
        Logger.logInfo("T", "info");
        Logger.logError("T", "error");
        Logger.logDebug("T", "debug");
        Logger.logVerbose("T", "verbose");
        Logger.logWarning("T", "warning");
        Logger.logInfoWithException("T", "info", e);
        Logger.logDebugWithException("T", "debug", e);
        Logger.logVerboseWithException("T", "verbose", e);
        Logger.logErrorWithException("T", "error", e);
        Logger.logWarningWithException("T", "warning", e);
    }

    @Test
    public void writesNothingWhileOffAndEachLevelWhileOn() {
        Exception e = new Exception("boom");
        // Two fixed frames make the trace length known, so the number of entries per exception
        // call can be predicted.
        e.setStackTrace(new StackTraceElement[] { new StackTraceElement("C", "m", "C.java", 1), new StackTraceElement("C", "n", "C.java", 2) });
        logEachLevel(e);
        assertEquals(0, ShadowLog.getLogsForTag("T").size());

        Logger.enabled = true;
        logEachLevel(e);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
        // The first five calls give one entry each. Info, debug and verbose with an exception also
        // give one each. Error and warning with an exception give three each for this two-frame
        // trace: 5 + 3 + 3 + 3 = 14.
        int[] types = { Log.INFO, Log.ERROR, Log.DEBUG, Log.VERBOSE, Log.WARN, Log.INFO, Log.DEBUG, Log.VERBOSE, Log.ERROR, Log.ERROR, Log.ERROR, Log.WARN, Log.WARN, Log.WARN };
        assertEquals(types.length, logs.size());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], logs.get(i).type);
        }
        assertEquals("info", logs.get(0).msg);
        // Entry 5 is the info call with the exception: it begins with the exception's text and
        // includes the message.
        assertTrue(logs.get(5).msg.startsWith(e.toString()) && logs.get(5).msg.contains("info"));
        // Entry 10 is the last of the three error entries and ends with the second frame.
        assertTrue(logs.get(10).msg.endsWith(e.getStackTrace()[1].toString()));
    }
}
