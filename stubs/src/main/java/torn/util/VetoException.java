/* Stand-in for the maker's torn.util library (not available): written from its callers. */
package torn.util;

/** Thrown when a listener refuses a change (e.g. of a selection). */
public class VetoException extends Exception {
    public VetoException(String message) {
        super(message);
    }
}
