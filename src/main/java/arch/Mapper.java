/*
 * Maps one object to another; callers get the result directly from apply.
 */
package arch;

public interface Mapper {
    Object apply(Object input);
}
