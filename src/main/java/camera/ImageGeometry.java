/*
 * Keeps three fields and derives equals, hashCode and toString from all three, so instances built
 * from equal values compare equal and also hash alike.
 */
package camera;

import android.graphics.Rect;
import android.util.Size;

import java.util.Objects;

/**
 * Size, crop rect and rotation of an image, compared by value.
 */
public final class ImageGeometry {
    private final Size size;
    private final Rect cropRect;
    private final int rotation;

    public ImageGeometry(Size size, Rect cropRect, int rotation) {
        this.size = size;
        this.cropRect = cropRect;
        this.rotation = rotation;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false rather than throwing.
        if (!(obj instanceof ImageGeometry)) {
            return false;
        }
        ImageGeometry other = (ImageGeometry) obj;
        // Size and Rect both compare by value, so separately built but equal objects match, while
        // a rotation of 90 against 180 does not.
        return size.equals(other.size) && cropRect.equals(other.cropRect) && rotation == other.rotation;
    }

    @Override
    public int hashCode() {
        return Objects.hash(size, cropRect, rotation);
    }

    @Override
    public String toString() {
        return "ImageGeometry{size=" + size + ", cropRect=" + cropRect + ", rotation=" + rotation + "}";
    }
}
