/*
 * Adapts one wrapped object, held in target, to several callback interfaces: future callbacks and
 * completer resolvers, a camera image reader, a one-way binder call, a media segment index, a
 * codec buffer enqueuer, a merging-period loader callback and profile-installer diagnostics. The
 * kind fixed by the constructor picks the cast in methods that serve more than one role, such as
 * onSuccess, onFailure, attachCompleter, the status getters and equals. Other methods cast target
 * directly, so an instance must only be used through the interface that matches what it wraps. Any
 * other call fails with ClassCastException.
 */
package app.inject;

import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;
import android.util.Size;
import android.util.SparseArray;
import android.view.Surface;

import androidx.camera.core.impl.ImageReaderProxy;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;

import arch.Mapper;
import async.FutureResult;
import audio.AudioEventDispatcher;
import audio.AudioRenderer;
import audio.EventTask;
import binder.BinderProxy;
import binder.ParcelCodec;
import camera.CameraImage;
import camera.CloseableResource;
import camera.ImageGeometry;
import camera.ListenerRelay;
import camera.WrappedImageReader;
import codec.BufferEnqueuer;
import common.Constants;
import common.TrackGroup;
import concurrent.PendingTask;
import connection.ParcelableRequest;
import dash.SegmentIndex;
import decoder.CachedResult;
import decoder.CryptoInfo;
import futures.AsyncFunction;
import futures.FutureCallback;
import futures.FutureChain;
import futures.FutureUtils;
import futures.ListFuture;
import installer.DiagnosticsCallback;
import internal.Checks;
import internal.StatusDetails;
import internal.StatusRecord;
import manifest.SegmentUri;
import media.Descriptor;
import media.InputBuffer;
import playback.ChildPeriod;
import playback.MergingPeriod;
import playback.OrderedMap;
import remote.RemoteCall;
import service.ServiceClient;
import service.ServiceProxy;
import source.LoaderCallback;
import source.SequenceableLoader;
import source.TrackGroupArray;
import tasks.TaskSource;
import util.Logger;

/**
 * Shared implementation of several callback interfaces; {@code kind} selects the behaviour
 * of methods that are used for more than one purpose.
 */
public final class InjectedHandler implements FutureCallback, ImageReaderProxy, RemoteCall, SegmentIndex, CallbackToFutureAdapter.Resolver, AsyncFunction, LoaderCallback, BufferEnqueuer, DiagnosticsCallback {
    /**
     * Set once per instance. The kind-switching methods test for 2, 3, 4, 5, 14 and 23 and send
     * every other value to their default branch.
     */
    public final int kind;
    /**
     * Typed as Object and not final: its real type is only checked by the cast in each method, so
     * a mismatch with kind shows up at call time.
     */
    public Object target;

    /**
     * The caller must pair kind with a target of the type that the intended methods cast to.
     */
    public InjectedHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds a kind 0 instance whose target is a HashMap from each ProviderHolder in the set to
     * its provider. An empty set gives an empty map, and an element that is not a ProviderHolder
     * fails the cast in the loop.
     */
    public InjectedHandler(Set set) {
        this.kind = 0;
        this.target = new HashMap<>();
        for (ProviderHolder holder : (Set<ProviderHolder>) set) {
            ((HashMap) this.target).put(holder, holder.provider);
        }
    }

    /**
     * Derives target from kind alone: 21 gets an empty SparseArray, 25 leaves target null, and
     * every other value gets an OrderedMap built with 5, 1.0F and false.
     */
    public InjectedHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 21:
                this.target = new SparseArray<>();
                return;
            case 25:
                return;
            default:
                this.target = new OrderedMap(5, 1.0F, false);
                return;
        }
    }

    /**
     * For kind 4, equals, hashCode and toString delegate to this ImageGeometry, so two handlers
     * built from equal geometry compare equal and hash alike.
     */
    public InjectedHandler(Size size, Rect cropRect, int rotation) {
        this.kind = 4;
        this.target = new ImageGeometry(size, cropRect, rotation);
    }

    private final void ignoreError(Throwable e) {
    }

    /**
     * Sends the ParcelableRequest in target as transaction code 1 over the binder returned by the
     * client's q(), which must be a ServiceProxy. It then completes the TaskSource with null; no
     * reply parcel is requested.
     */
    @Override
    public final void accept(Object client, Object taskSource) {
        try {
            ParcelableRequest request = (ParcelableRequest) this.target;
            ServiceClient serviceClient = (ServiceClient) client;
            TaskSource source = (TaskSource) taskSource;
            BinderProxy proxy = (ServiceProxy) serviceClient.q();
            Parcel data = Parcel.obtain();
            // The interface token is written first so the receiving binder can check which
            // interface the parcel is for before it reads the request.
            data.writeInterfaceToken(proxy.descriptor);
            ParcelCodec.writeParcelable(data, request);
            // With FLAG_ONEWAY, transact returns without waiting for the remote side. The finally
            // block recycles the pooled parcel even when transact throws; setResult runs only
            // after a successful send.
            try {
                proxy.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
            source.setResult(null);
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves unchanged through rethrow, so the TaskSource
            // is not completed when the send fails.
            throw rethrow(undeclared);
        }
    }

    /**
     * The Mapper in target runs synchronously and its result is wrapped in an already-completed
     * future. An exception from the mapper escapes apply instead of being stored in the future.
     */
    @Override
    public final FutureResult apply(Object obj) {
        return FutureUtils.immediateFuture(((Mapper) this.target).apply(obj));
    }

    @Override
    public final void applyParameters(Bundle param) {
        ((MediaCodec) this.target).setParameters(param);
    }

    @Override
    public final CameraImage acquireLatestImage() {
        if (((WrappedImageReader) this.target).acquireLatestImage() != null) {
            Checks.checkState(false, "Pending request should not be null");
            throw null;
        }
        return null;
    }

    /**
     * The caller's listener is not registered as is: it is wrapped in a ListenerRelay built with 3
     * and this handler, then registered on the wrapped reader with the same executor.
     */
    @Override
    public final void setOnImageAvailableListener(ImageReaderProxy.OnImageAvailableListener listener, Executor executor) {
        ((WrappedImageReader) this.target).setOnImageAvailableListener(new ListenerRelay(3, this, listener), executor);
    }

    @Override
    public final void clearOnImageAvailableListener() {
        ((WrappedImageReader) this.target).clearOnImageAvailableListener();
    }

    @Override
    public final void close() {
        ((WrappedImageReader) this.target).close();
    }

    /**
     * Stores the completer on the wrapped future object and returns a label for it. Kind 14
     * expects a FutureChain and every other kind a ListFuture; a second attach to the same object
     * fails the null check on its completer.
     */
    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.kind) {
            case 14: {
                FutureChain futureChain = (FutureChain) this.target;
                Checks.checkState(futureChain.completer == null, "The result can only set once!");
                futureChain.completer = completer;
                return "FutureChain[" + futureChain + "]";
            }
            default: {
                ListFuture listFuture = (ListFuture) this.target;
                Checks.checkState(listFuture.completer == null, "The result can only set once!");
                listFuture.completer = completer;
                return "ListFuture[" + this + "]";
            }
        }
    }

    /**
     * Called once per child period. Each call decrements pendingPrepareCount, and only a call that
     * leaves it at zero or below merges the track groups and reports the MergingPeriod as
     * prepared. With three children, the first two calls leave 2 and 1 and return early.
     */
    public final void finishLoading() {
        MergingPeriod mergingPeriod = (MergingPeriod) this.target;
        if (--mergingPeriod.pendingPrepareCount > 0) {
            return;
        }
        ChildPeriod[] periods = mergingPeriod.periods;
        // Two passes: the first sizes the array from every child's group count and the second
        // copies the groups in child order. Children holding 2 and 3 groups give 5 entries:
        // indices 0 to 1 from the first child and 2 to 4 from the second.
        int totalTrackGroupCount = 0;
        for (ChildPeriod period : periods) {
            period.ensurePrepared();
            totalTrackGroupCount += period.trackGroups.length;
        }
        TrackGroup[] trackGroupArray = new TrackGroup[totalTrackGroupCount];
        int trackGroupIndex = 0;
        for (ChildPeriod period : mergingPeriod.periods) {
            period.ensurePrepared();
            int periodTrackGroupCount = period.trackGroups.length;
            int j = 0;
            while (j < periodTrackGroupCount) {
                period.ensurePrepared();
                trackGroupArray[trackGroupIndex] = period.trackGroups.get(j);
                j++;
                trackGroupIndex++;
            }
        }
        // Assigned before onPrepared so that a callback reading the period's trackGroups sees the
        // merged result.
        mergingPeriod.trackGroups = new TrackGroupArray(trackGroupArray);
        mergingPeriod.callback.onPrepared(mergingPeriod);
    }

    @Override
    public final CameraImage acquireNextImage() {
        if (((WrappedImageReader) this.target).acquireNextImage() != null) {
            Checks.checkState(false, "Pending request should not be null");
            throw null;
        }
        return null;
    }

    @Override
    public final long getAdjustedPosition(long currentPositionUs, long lastPositionUs) {
        return 0L;
    }

    public final CachedResult getCachedResult() {
        return null;
    }

    /**
     * Every index maps to the same SegmentUri stored in target.
     */
    @Override
    public final SegmentUri getDataSource(long index) {
        return (SegmentUri) this.target;
    }

    public final UUID getDefaultUuid() {
        return Constants.DEFAULT_UUID;
    }

    @Override
    public final int getHeight() {
        return ((WrappedImageReader) this.target).getHeight();
    }

    @Override
    public final long getInitialOffset() {
        return 0L;
    }

    @Override
    public final int getImageFormat() {
        return ((WrappedImageReader) this.target).getImageFormat();
    }

    @Override
    public final int getMaxImages() {
        return ((WrappedImageReader) this.target).getMaxImages();
    }

    public final ByteBuffer getPlaneBuffer() {
        return ((Image.Plane) this.target).getBuffer();
    }

    @Override
    public final long getPresentationTime(long positionUs) {
        return 1L;
    }

    @Override
    public final long getSampleSpacing(long first, long second) {
        return 1L;
    }

    @Override
    public final long getSeekOffset(long mediaTimeUs) {
        return 0L;
    }

    @Override
    public final long getStartOffset(long first, long second) {
        return 0L;
    }

    @Override
    public final long getDuration(long index, long duration) {
        return duration;
    }

    /**
     * Kind 23 reads a StatusDetails target and every other kind a StatusRecord; getErrorMessage
     * and getBufferSize use the same split.
     */
    public final int getStatusCode() {
        switch (this.kind) {
            case 23:
                return ((StatusDetails) this.target).statusCode;
            default:
                return ((StatusRecord) this.target).statusCode;
        }
    }

    @Override
    public final Surface getSurface() {
        return ((WrappedImageReader) this.target).getSurface();
    }

    /**
     * Gives Long.MIN_VALUE + 1 whatever the two arguments are.
     */
    @Override
    public final long getUnsetTime(long first, long second) {
        return Long.MIN_VALUE + 1;
    }

    @Override
    public final int getWidth() {
        return ((WrappedImageReader) this.target).getWidth();
    }

    public final boolean hasFeature(String feature) {
        return false;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Logs the error, then posts an EventTask carrying it with code 8 to the renderer's dispatcher
     * handler, so listeners hear of it on that handler's thread. With no handler, the error is
     * only logged.
     */
    public final void onAudioSinkError(Exception e) {
        Logger.error("MediaCodecAudioRenderer", "Audio sink error", e);
        AudioEventDispatcher eventDispatcher = ((AudioRenderer) this.target).eventDispatcher;
        Handler handler = eventDispatcher.handler;
        if (handler != null) {
            handler.post(new EventTask(eventDispatcher, e, 8));
        }
    }

    @Override
    public final void onCancel() {
    }

    public final void onEvent(InputBuffer event) {
    }

    public final void onInputEvent(InputBuffer buffer) {
    }

    /**
     * Kinds 2 and 3 only cast the result to Void, so a non-null result of another type throws
     * ClassCastException. Kind 5 also runs the PendingTask in target, and other kinds hand the
     * result to the completer in target.
     */
    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 2: {
                Void ignored = (Void) result;
                return;
            }
            case 3: {
                Void ignored = (Void) result;
                return;
            }
            case 5: {
                Void ignored = (Void) result;
                ((PendingTask) this.target).run();
                return;
            }
            default: {
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.target;
                try {
                    completer.set(result);
                } catch (Throwable e) {
                    // If setting the value throws, the completer is failed with that throwable, so
                    // it still ends up completed.
                    completer.setException(e);
                }
                return;
            }
        }
    }

    /**
     * Kinds 2 and 3 release the resource held in target and drop the failure, kind 5 ignores it,
     * and other kinds fail the completer with it. A throwable from close or setException
     * propagates unchecked through rethrow.
     */
    @Override
    public final void onFailure(Throwable t) {
        try {
            switch (this.kind) {
                case 2:
                    ((CameraImage) this.target).close();
                    return;
                case 3:
                    ((CloseableResource) this.target).close();
                    return;
                case 5:
                    break;
                default:
                    ((CallbackToFutureAdapter.Completer) this.target).setException(t);
                    break;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final void onProfileResult(int code, Object arg) {
        String label;
        switch (code) {
            case ProfileInstaller.RESULT_INSTALL_SUCCESS:
                label = "RESULT_INSTALL_SUCCESS";
                break;
            case ProfileInstaller.RESULT_ALREADY_INSTALLED:
                label = "RESULT_ALREADY_INSTALLED";
                break;
            case ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION:
                label = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case ProfileInstaller.RESULT_NOT_WRITABLE:
                label = "RESULT_NOT_WRITABLE";
                break;
            case ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED:
                label = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND:
                label = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case ProfileInstaller.RESULT_IO_EXCEPTION:
                label = "RESULT_IO_EXCEPTION";
                break;
            case ProfileInstaller.RESULT_PARSE_EXCEPTION:
                label = "RESULT_PARSE_EXCEPTION";
                break;
            case ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS:
                label = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS:
                label = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            // Unknown codes still reach the log and the receiver, with an empty label.
            default:
                label = "";
                break;
        }
        // Codes 6 to 8 are failures and carry the causing throwable
        if (code != ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND && code != ProfileInstaller.RESULT_IO_EXCEPTION
                && code != ProfileInstaller.RESULT_PARSE_EXCEPTION) {
            Log.d("ProfileInstaller", label);
        } else {
            // For these three codes arg is cast to Throwable and logged as the cause, so it must
            // be a Throwable or null.
            Log.e("ProfileInstaller", label, (Throwable) arg);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(code);
    }

    /**
     * The offset is fixed at 0, so size counts bytes from the start of the codec input buffer at
     * index.
     */
    @Override
    public final void queueBuffer(int index, int size, long presentationTimeUs, int flags) {
        ((MediaCodec) this.target).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    /**
     * MediaCodec receives the wrapper's frameworkCryptoInfo, with the offset fixed at 0 as in
     * queueBuffer.
     */
    @Override
    public final void queueSecureInputBuffer(int index, CryptoInfo cryptoInfo, long presentationTimeUs, int flags) {
        ((MediaCodec) this.target).queueSecureInputBuffer(index, 0, cryptoInfo.frameworkCryptoInfo, presentationTimeUs, flags);
    }

    /**
     * Both enqueue methods call the codec directly and this class queues nothing itself, so flush,
     * shutdown and start have no work to do.
     */
    @Override
    public final void flush() {
    }

    @Override
    public final void shutdown() {
    }

    @Override
    public final void start() {
    }

    /**
     * The argument must be a ChildPeriod for the cast to pass. The MergingPeriod, not the child,
     * is then passed to the callback's removeListener.
     */
    @Override
    public final void removeListener(SequenceableLoader listener) {
        ChildPeriod period = (ChildPeriod) listener;
        MergingPeriod mergingPeriod = (MergingPeriod) this.target;
        mergingPeriod.callback.removeListener(mergingPeriod);
    }

    public final int getRowStride() {
        return ((Image.Plane) this.target).getRowStride();
    }

    public final int getPixelStride() {
        return ((Image.Plane) this.target).getPixelStride();
    }

    public final Descriptor getApiException() {
        return (Descriptor) this.target;
    }

    public final String getErrorMessage() {
        switch (this.kind) {
            case 23:
                return ((StatusDetails) this.target).errorMessage;
            default:
                return ((StatusRecord) this.target).errorMessage;
        }
    }

    public final int getBufferSize() {
        switch (this.kind) {
            case 23:
                return ((StatusDetails) this.target).bufferSize;
            default:
                return ((StatusRecord) this.target).bufferSize;
        }
    }

    public final int getVersion() {
        return 1;
    }

    /**
     * For kind 4, any InjectedHandler whose target equals this geometry matches, whatever the
     * other handler's kind; other kinds compare by identity.
     */
    @Override
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 4:
                return obj instanceof InjectedHandler && ((ImageGeometry) this.target).equals(((InjectedHandler) obj).target);
            default:
                return super.equals(obj);
        }
    }

    /**
     * Kept in step with equals: kind 4 hashes the geometry, so equal geometries give equal hashes.
     */
    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 4:
                return ((ImageGeometry) this.target).hashCode();
            default:
                return super.hashCode();
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 4:
                return ((ImageGeometry) this.target).toString();
            default:
                return super.toString();
        }
    }

    // Rethrows any throwable without declaring it as checked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type lets callers write throw rethrow(e), which the compiler
        // treats as an exit.
        throw (T) thrown;
    }
}
