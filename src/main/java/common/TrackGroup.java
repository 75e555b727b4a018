/*
 * An empty class; instances are told apart only by identity.
 */
package common;

public class TrackGroup {
}
