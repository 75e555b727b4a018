/*
 * An empty interface that carries a type name and nothing else.
 */
package connection;

public interface RemoteCreator {
}
