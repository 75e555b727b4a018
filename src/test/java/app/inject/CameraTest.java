/*
 * Drives InjectedHandler kind 0 as a forwarding image reader over a recording proxy reader, and as
 * a wrapper over an Image.Plane. The proxy logs each method name and its arguments and answers
 * from a map, so the tests can check both what was forwarded and what came back.
 */
package app.inject;

import static org.junit.Assert.*;

import android.media.Image;

import androidx.camera.core.impl.ImageReaderProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import camera.ListenerRelay;
import camera.WrappedImageReader;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * Methods missing from this map answer null, which the getSurface and first acquire checks
     * rely on.
     */
    private final Map<String, Object> answers = new HashMap<>(Map.of("getWidth", 640, "getHeight", 480, "getImageFormat", 35, "getMaxImages", 4));
    private Object[] lastArgs;
    /** A reader that records each call and gives the answer set for its name. */
    private final WrappedImageReader reader = (WrappedImageReader) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {WrappedImageReader.class}, (proxy, method, args) -> {
                calls.add(method.getName());
                // Kept so a test can inspect the arguments of the latest forwarded call, such as
                // the relay passed to setOnImageAvailableListener.
                lastArgs = args;
                return answers.get(method.getName());
            });
    private final InjectedHandler handler = new InjectedHandler(0, reader);

    @Test
    public void readerCallsAreForwarded() {
        assertEquals(640, handler.getWidth());
        assertEquals(480, handler.getHeight());
        assertEquals(35, handler.getImageFormat());
        assertEquals(4, handler.getMaxImages());
        assertNull(handler.getSurface());
        handler.clearOnImageAvailableListener();
        handler.close();
        assertEquals(List.of("getWidth", "getHeight", "getImageFormat", "getMaxImages", "getSurface", "clearOnImageAvailableListener", "close"), calls);

        // While the reader answers null, both acquire calls pass that null through without error.
        assertNull(handler.acquireLatestImage());
        assertNull(handler.acquireNextImage());
        answers.put("acquireLatestImage", new Object());
        answers.put("acquireNextImage", new Object());
        // Once the reader returns a non-null image, both acquire calls throw
        // IllegalStateException, and the latest-image call carries this message.
        assertEquals("Pending request should not be null",
                assertThrows(IllegalStateException.class, handler::acquireLatestImage).getMessage());
        assertThrows(IllegalStateException.class, handler::acquireNextImage);
    }

    @Test
    public void listenerIsCalledWithTheForwardingReader() {
        List<ImageReaderProxy> notified = new ArrayList<>();
        Executor executor = Runnable::run;
        handler.setOnImageAvailableListener(notified::add, executor);
        // The caller's listener is not passed on as is; the handler wraps it, together with
        // itself, in a ListenerRelay of kind 3.
        ListenerRelay relay = (ListenerRelay) lastArgs[0];
        assertEquals(3, relay.kind);
        assertSame(executor, lastArgs[1]);
        // Firing the relay with the wrapped reader still reports the handler, so listeners see the
        // forwarding reader rather than the wrapped one.
        relay.onImageAvailable(reader);
        assertEquals(List.of(handler), notified);
    }

    @Test
    public void planeValuesComeFromThePlane() {
        ByteBuffer buffer = ByteBuffer.allocate(16);
        InjectedHandler plane = new InjectedHandler(0, new Image.Plane() {
            @Override
            public int getRowStride() {
                return 8;
            }

            @Override
            public int getPixelStride() {
                return 2;
            }

            @Override
            public ByteBuffer getBuffer() {
                return buffer;
            }
        });
        // A handler built over a plane returns that plane's own buffer and strides.
        assertSame(buffer, plane.getPlaneBuffer());
        assertEquals(8, plane.getRowStride());
        assertEquals(2, plane.getPixelStride());
    }
}
