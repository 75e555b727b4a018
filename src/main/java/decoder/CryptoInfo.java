package decoder;

import android.media.MediaCodec;

/**
 * Encryption of one sample, kept in the framework's form that the codec takes.
 */
public final class CryptoInfo {
    public final MediaCodec.CryptoInfo frameworkCryptoInfo = new MediaCodec.CryptoInfo();
}
