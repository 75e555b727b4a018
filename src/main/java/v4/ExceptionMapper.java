/*
 * Has no members; tests pass instances around only to check identity.
 */
package v4;

public class ExceptionMapper {
}
