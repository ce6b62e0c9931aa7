// Stand-in for an immutable-collections library's RegularImmutableMap (renamed package): the plain ImmutableMap, with the shared empty one.
package collections;

import java.util.Collections;
import java.util.Map;

public final class RegularImmutableMap<K, V> extends ImmutableMap<K, V> {
    @SuppressWarnings("rawtypes")
    public static final RegularImmutableMap EMPTY = new RegularImmutableMap<>(Collections.emptyMap());

    RegularImmutableMap(Map<? extends K, ? extends V> entries) {
        super(entries);
    }
}
