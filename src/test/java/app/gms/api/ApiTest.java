/*
 * Checks the message format of ApiStatusException and MissingFeatureException, and that
 * MainApiHolder stores the mapper it is built with, while its shared main instance also has a
 * non-null api client.
 */
package app.gms.api;

import static org.junit.Assert.*;

import android.os.Looper;

import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import feature.Feature;
import v4.ExceptionMapper;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    @Test
    public void statusExceptionFormatsCodeAndMessage() {
        Status busy = new Status(8, "busy");
        ApiStatusException e = new ApiStatusException(busy);
        assertEquals("8: busy", e.getMessage());
        assertSame(busy, e.status);
        // A Status built from a code alone still gets the colon and space, so the format is always
        // the code, a colon, a space, then the message.
        assertEquals("13: ", new ApiStatusException(new Status(13)).getMessage());
    }

    @Test
    public void missingFeatureNamesTheFeature() {
        assertEquals("Missing location_updates", new MissingFeatureException(new Feature("location_updates")).getMessage());
    }

    @Test
    public void mainHolderIsBuiltWithAMapper() {
        assertNotNull(MainApiHolder.mainInstance.apiClient);
        ExceptionMapper mapper = new ExceptionMapper();
        assertSame(mapper, new MainApiHolder(mapper, Looper.getMainLooper()).apiClient);
    }
}
