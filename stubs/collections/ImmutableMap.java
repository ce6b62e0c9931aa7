// Stand-in for an immutable-collections library's ImmutableMap (renamed package): hands on to java.util's unmodifiable map.
package collections;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class ImmutableMap<K, V> extends AbstractMap<K, V> {
    private final Map<K, V> map;

    ImmutableMap(Map<? extends K, ? extends V> entries) {
        // Null keys and values are kept; the library's ImmutableMap throws NullPointerException.
        map = Collections.unmodifiableMap(new LinkedHashMap<>(entries));
    }

    public static <K, V> ImmutableMap<K, V> copyOf(Map<? extends K, ? extends V> entries) {
        return new RegularImmutableMap<>(entries);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return map.entrySet();
    }
}
