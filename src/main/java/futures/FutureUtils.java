package futures;

import async.FutureResult;

public final class FutureUtils {
    private FutureUtils() {
    }

    /**
     * A future that is already done with the given value.
     */
    public static FutureResult immediateFuture(Object value) {
        FutureResult future = new FutureResult();
        future.complete(value);
        return future;
    }
}
