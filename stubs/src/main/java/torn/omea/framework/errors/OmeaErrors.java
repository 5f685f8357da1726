/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.errors;

public class OmeaErrors {

    public static OmeaException contextNotConnected() {
        return new OmeaException("Context not connected");
    }

    public static OmeaException objectNotFound(Object id) {
        return new OmeaException("Object not found: " + id);
    }
}
