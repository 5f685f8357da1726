/* Stand-in for the maker's torn.omea.net library (not available): written from its callers. */
package torn.omea.net;

public class CallParts {
    public static final String CONFIRMATION = "CONFIRMATION";
}
