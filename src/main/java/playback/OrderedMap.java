package playback;

import java.util.LinkedHashMap;

/**
 * A map that keeps its keys in insertion order, or in access order when accessOrder is set.
 */
public class OrderedMap extends LinkedHashMap {
    public OrderedMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}
