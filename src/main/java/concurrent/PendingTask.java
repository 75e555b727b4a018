/*
 * A Runnable under another name; it adds no methods.
 */
package concurrent;

public interface PendingTask extends Runnable {
}
