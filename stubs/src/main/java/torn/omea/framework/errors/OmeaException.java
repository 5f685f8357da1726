/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.errors;

public class OmeaException extends Exception {

    public OmeaException(String message) {
        super(message);
    }

    public OmeaException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public OmeaException(String message, Throwable cause) {
        super(message, cause);
    }
}
