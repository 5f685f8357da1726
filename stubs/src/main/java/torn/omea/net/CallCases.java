/* Stand-in for the maker's torn.omea.net library (not available): written from its callers. */
package torn.omea.net;

public class CallCases {
    public static Call query(Client client, String service, Object body) {
        return new Call((GenericClient)client, "QUERY", service, body);
    }

    public static Call message(Client client, String service, Object body) {
        return new Call((GenericClient)client, "MESSAGE", service, body);
    }

    public static Call getAuthorizedUser(Client client) {
        return new Call((GenericClient)client, "USER", null, null);
    }
}
