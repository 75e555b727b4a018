package camera;

/**
 * An image from the camera; close releases it.
 */
public interface CameraImage extends AutoCloseable {
}
