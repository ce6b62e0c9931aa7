// Stand-in for the myTarget SDK's load error (y6.b_2): a code and a message.
package adresult;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }
}
