/*
 * Because it has one abstract method, a lambda or a method reference can implement it.
 */
package stream;

/** A stream that closes without a checked exception. */
public interface CloseableStream {
    void close();
}
