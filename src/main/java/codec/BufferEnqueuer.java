/*
 * Covers plain and encrypted buffer queuing, codec parameter updates, and the start, flush and
 * shutdown steps around them.
 */
package codec;

import android.os.Bundle;

import decoder.CryptoInfo;

/**
 * Queues input buffers to a codec.
 */
public interface BufferEnqueuer {
    void applyParameters(Bundle parameters);

    void queueBuffer(int index, int size, long presentationTimeUs, int flags);

    void queueSecureInputBuffer(int index, CryptoInfo cryptoInfo, long presentationTimeUs, int flags);

    void flush();

    void shutdown();

    void start();
}
