/*
 * An empty class whose instances compare only by identity.
 */
package manifest;

public class SegmentUri {
}
