/*
 * Has no fields or methods, so instances carry identity only.
 */
package decoder;

public class CachedResult {
}
