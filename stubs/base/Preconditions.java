// Stand-in for a utility library's Preconditions (renamed package): argument checks.
package base;

public final class Preconditions {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
