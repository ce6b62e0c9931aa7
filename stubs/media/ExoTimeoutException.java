// Stand-in for a media library's ExoTimeoutException (renamed package): a timed-out player operation.
package media;

public final class ExoTimeoutException extends RuntimeException {
    public final int timeoutOperation;

    /**
     * No message here, unlike the library's.
     */
    public ExoTimeoutException(int timeoutOperation) {
        this.timeoutOperation = timeoutOperation;
    }
}
