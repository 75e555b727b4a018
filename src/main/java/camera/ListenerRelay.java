package camera;

import androidx.camera.core.impl.ImageReaderProxy;

/**
 * Given to the wrapped reader in place of the caller's listener: it calls that listener with the
 * forwarding proxy as the reader.
 */
public final class ListenerRelay implements ImageReaderProxy.OnImageAvailableListener {
    public final int kind;
    private final ImageReaderProxy proxy;
    private final ImageReaderProxy.OnImageAvailableListener listener;

    public ListenerRelay(int kind, ImageReaderProxy proxy, ImageReaderProxy.OnImageAvailableListener listener) {
        this.kind = kind;
        this.proxy = proxy;
        this.listener = listener;
    }

    @Override
    public void onImageAvailable(ImageReaderProxy reader) {
        listener.onImageAvailable(proxy);
    }
}
