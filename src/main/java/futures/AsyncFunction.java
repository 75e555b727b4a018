/*
 * Turns an input into a FutureResult that may complete later.
 */
package futures;

import async.FutureResult;

public interface AsyncFunction {
    FutureResult apply(Object input);
}
