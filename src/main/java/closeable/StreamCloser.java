/*
 * Closes a CloseableStream through the converter interface, casting any Object to it, skipping
 * null and always returning null.
 */
package closeable;

import stream.CloseableStream;

public final class StreamCloser implements ValueConverter {
    public Void convert(CloseableStream closeable) {
        if (closeable != null) {
            closeable.close();
        }
        return null;
    }

    @Override
    public Object convert(Object obj) {
        return convert((CloseableStream) obj);
    }
}
