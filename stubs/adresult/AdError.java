// Stand-in for the myTarget SDK's load error (y6.b_2): its message.
package adresult;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() { return message; }
}
