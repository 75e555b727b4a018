/*
 * Covers three future roles of InjectedHandler: applying a Mapper synchronously into a done
 * future, attaching completers through CallbackToFutureAdapter, and acting as a FutureCallback
 * whose reaction depends on its kind and target.
 */
package app.inject;

import static org.junit.Assert.*;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import arch.Mapper;
import async.FutureResult;
import camera.CameraImage;
import camera.CloseableResource;
import concurrent.PendingTask;
import futures.FutureChain;
import futures.ListFuture;

@RunWith(RobolectricTestRunner.class)
public class FuturesTest {
    @Test
    public void applyGivesADoneFutureOfTheMappedValue() throws Exception {
        // The mapper runs inside apply, so the future is already done when it is returned.
        FutureResult result = new InjectedHandler(0, (Mapper) input -> input + "!").apply("ready");
        assertTrue(result.isDone());
        assertEquals("ready!", result.get());
        InjectedHandler failing = new InjectedHandler(0, (Mapper) input -> {
            throw new IllegalArgumentException("bad input");
        });
        // A mapper's exception escapes apply itself rather than failing the returned future.
        assertThrows(IllegalArgumentException.class, () -> failing.apply("x"));
    }

    @Test
    public void attachCompleterBindsTheAdapterOnce() throws Exception {
        FutureChain chain = new FutureChain();
        InjectedHandler handler = new InjectedHandler(14, chain);
        ListenableFuture<Object> future = CallbackToFutureAdapter.getFuture(handler);
        // The tag the handler returns names the chain, and it shows up in the adapter future's
        // toString.
        assertTrue(future.toString().contains("FutureChain[" + chain + "]"));
        // Completing through the completer stored on the chain completes the adapter future.
        chain.completer.set("value");
        assertEquals("value", future.get());
        // A second attach through the same handler fails, and the adapter reports that failure
        // through the new future's get.
        ExecutionException again = assertThrows(ExecutionException.class, () -> CallbackToFutureAdapter.getFuture(handler).get());
        assertEquals("The result can only set once!", again.getCause().getMessage());

        ListFuture list = new ListFuture();
        ListenableFuture<Object> listFuture = CallbackToFutureAdapter.getFuture(new InjectedHandler(0, list));
        assertTrue(listFuture.toString().contains("ListFuture["));
        list.completer.set("items");
        assertEquals("items", listFuture.get());
    }

    @Test
    public void callbackKindsHandleSuccessAndFailure() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        InjectedHandler task = new InjectedHandler(5, (PendingTask) runs::incrementAndGet);
        task.onSuccess(null);
        task.onFailure(new IOException());
        // Kind 5 runs the PendingTask on success only, so the failure call leaves the count at 1.
        assertEquals(1, runs.get());
        InjectedHandler image = new InjectedHandler(2, (CameraImage) runs::incrementAndGet);
        image.onSuccess(null);
        image.onFailure(new IOException());
        // Exactly one of the two calls closes the image, taking the count from 1 to 2.
        assertEquals(2, runs.get());
        IOException closeError = new IOException("close failed");
        InjectedHandler resource = new InjectedHandler(3, (CloseableResource) () -> {
            throw closeError;
        });
        resource.onSuccess(null);
        // Success leaves the resource unclosed, since closing it would have thrown; failure closes
        // it, and the close error escapes onFailure unwrapped.
        assertSame(closeError, assertThrows(IOException.class, () -> resource.onFailure(new RuntimeException())));

        assertEquals("done", CallbackToFutureAdapter.getFuture(c -> {
            // With a Completer as the target, onSuccess sets the adapter's result directly.
            new InjectedHandler(0, c).onSuccess("done");
            return null;
        }).get());
        IOException failure = new IOException("failed");
        ListenableFuture<Object> failed = CallbackToFutureAdapter.getFuture(c -> {
            new InjectedHandler(0, c).onFailure(failure);
            return null;
        });
        // onFailure sets the throwable as the future's failure, and get rethrows it as the cause
        // of an ExecutionException.
        assertSame(failure, assertThrows(ExecutionException.class, failed::get).getCause());
    }
}
