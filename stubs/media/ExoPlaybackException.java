// Stand-in for a media library's ExoPlaybackException (renamed package): a playback error with its type and error code.
package media;

public class ExoPlaybackException extends Exception {
    public final int type;
    public final int errorCode;

    public ExoPlaybackException(int type, Throwable cause, int errorCode) {
        super(cause);
        this.type = type;
        this.errorCode = errorCode;
    }
}
