/*
 * An empty class, so its instances differ only by identity.
 */
package media;

public class InputBuffer {
}
