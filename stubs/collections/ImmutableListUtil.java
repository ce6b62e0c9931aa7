// Stand-in for an immutable-collections library's array copy into an ImmutableList (renamed package).
package collections;

import java.util.Arrays;

public final class ImmutableListUtil {
    public static <E> ImmutableList<E> copyOf(E[] elements) {
        return ImmutableList.copyOf(Arrays.asList(elements));
    }
}
