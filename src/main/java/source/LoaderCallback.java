/*
 * Told to drop a loader as a listener, or that loading was cancelled.
 */
package source;

public interface LoaderCallback {
    void removeListener(SequenceableLoader listener);

    void onCancel();
}
