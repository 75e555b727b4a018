/*
 * Declares no state or behaviour beyond what Object provides.
 */
package media;

public class Descriptor {
}
