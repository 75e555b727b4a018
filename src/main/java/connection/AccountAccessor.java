/*
 * Declares no methods, so implementers take on nothing through it.
 */
package connection;

public interface AccountAccessor {
}
