package camera;

import androidx.camera.core.impl.ImageReaderProxy;

/**
 * The reader that a forwarding ImageReaderProxy hands its calls to.
 */
public interface WrappedImageReader extends ImageReaderProxy {
}
