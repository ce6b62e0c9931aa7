// Stand-in for an immutable-collections library's RegularImmutableList (renamed package): the plain ImmutableList, with the shared empty one.
package collections;

import java.util.Collection;
import java.util.Collections;

public final class RegularImmutableList<E> extends ImmutableList<E> {
    @SuppressWarnings("rawtypes")
    public static final RegularImmutableList EMPTY = new RegularImmutableList<>(Collections.emptyList());

    RegularImmutableList(Collection<? extends E> elements) {
        super(elements);
    }
}
