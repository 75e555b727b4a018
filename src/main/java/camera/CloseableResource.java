/*
 * Adds nothing to AutoCloseable, so its close may throw any Exception.
 */
package camera;

public interface CloseableResource extends AutoCloseable {
}
