package androidx.camera.core.impl;

import android.view.Surface;

import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's image reader contract (camera-core is not served here): only the members
 * that this library calls or implements.
 */
public interface ImageReaderProxy {
    Object acquireLatestImage();

    Object acquireNextImage();

    void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor);

    void clearOnImageAvailableListener();

    void close();

    int getHeight();

    int getWidth();

    int getImageFormat();

    int getMaxImages();

    Surface getSurface();

    interface OnImageAvailableListener {
        void onImageAvailable(ImageReaderProxy reader);
    }
}
