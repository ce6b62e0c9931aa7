// Stand-in for an immutable-collections library's ImmutableList (renamed package): hands on to java.util's unmodifiable list.
package collections;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class ImmutableList<E> extends AbstractList<E> {
    private final List<E> list;

    ImmutableList(Collection<? extends E> elements) {
        // Nulls are kept here; the library's ImmutableList throws NullPointerException instead.
        list = Collections.unmodifiableList(new ArrayList<>(elements));
    }

    public static <E> ImmutableList<E> copyOf(Collection<? extends E> elements) {
        return new RegularImmutableList<>(elements);
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
