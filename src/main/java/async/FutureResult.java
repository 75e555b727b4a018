package async;

import java.util.concurrent.CompletableFuture;

/**
 * The future that an AsyncFunction gives.
 */
public class FutureResult extends CompletableFuture<Object> {
}
