package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Holds the completer of the adapter future that it is attached to.
 */
public class FutureChain {
    public CallbackToFutureAdapter.Completer completer;
}
