/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models;

public class ResultUnavailableException extends Exception {

    public ResultUnavailableException(String message) {
        super(message);
    }
}
