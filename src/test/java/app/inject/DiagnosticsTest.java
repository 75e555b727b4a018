/*
 * Checks two InjectedHandler roles. In one it reads status code, message and buffer size, from a
 * StatusDetails under kind 23 and from a StatusRecord otherwise. In the other it reports
 * profile-installer results inside a real ordered broadcast, so the test can read the result code
 * the handler sets and then check the ProfileInstaller log lines.
 */
package app.inject;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Log;

import androidx.profileinstaller.ProfileInstallReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import internal.StatusDetails;
import internal.StatusRecord;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {
    @Test
    public void statusReadsDetailsForKind23AndRecordOtherwise() {
        StatusDetails details = new StatusDetails();
        details.statusCode = 404;
        details.errorMessage = "not found";
        details.bufferSize = 512;
        StatusRecord record = new StatusRecord();
        record.statusCode = 200;
        record.errorMessage = "ok";
        record.bufferSize = 64;
        // Kind 23 reads the StatusDetails fields; kind 1 with a StatusRecord covers the other
        // path.
        assertEquals("404 not found 512", status(new InjectedHandler(23, details)));
        assertEquals("200 ok 64", status(new InjectedHandler(1, record)));
    }

    private static String status(InjectedHandler handler) {
        return handler.getStatusCode() + " " + handler.getErrorMessage() + " " + handler.getBufferSize();
    }

    /** Sends an ordered broadcast whose receiver reports code; returns the broadcast's final result code. */
    private static int reportDuringBroadcast(int code, Throwable arg) {
        Application app = RuntimeEnvironment.getApplication();
        // A separate action for each code keeps receivers registered by earlier calls from firing
        // again.
        String action = "test.PROFILE_RESULT_" + code;
        app.registerReceiver(new ProfileInstallReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The handler is built inside onReceive, so its receiver is in an active ordered
                // broadcast when it sets the result code.
                new InjectedHandler(0, this).onProfileResult(code, arg);
            }
        }, new IntentFilter(action), Context.RECEIVER_EXPORTED);
        // Starts at -1, so a value left unchanged shows that the final receiver never ran.
        int[] result = {-1};
        app.sendOrderedBroadcast(new Intent(action), null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = getResultCode();
            }
        }, null, 0, null, null);
        // Ordered broadcasts are delivered on the main looper, so idling it runs both receivers
        // before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void profileResultsAreLoggedAndSetOnTheBroadcast() {
        IOException cause = new IOException("disk full");
        assertEquals(1, reportDuringBroadcast(1, null));
        assertEquals(7, reportDuringBroadcast(7, cause));
        // Code 9 still becomes the result code, but it logs an empty message, as the expected list
        // shows.
        assertEquals(9, reportDuringBroadcast(9, null));
        new InjectedHandler(0, null).logCompressedProfile();

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ProfileInstaller")) {
            logged.add(item.type + " " + item.msg + " " + item.throwable);
        }
        // Codes 1 and 9 log at debug level and code 7 at error level with its cause attached; the
        // last entry comes from logCompressedProfile.
        assertEquals(List.of(Log.DEBUG + " RESULT_INSTALL_SUCCESS null", Log.ERROR + " RESULT_IO_EXCEPTION " + cause,
                Log.DEBUG + "  null", Log.DEBUG + " DIAGNOSTIC_PROFILE_IS_COMPRESSED null"), logged);
    }
}
