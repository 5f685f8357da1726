/* Stand-in for the maker's torn.omea.net library (not available): written from its callers. */
package torn.omea.net;

import torn.omea.framework.errors.OmeaException;

public class Call {
    private final GenericClient client;
    private final String kind, service;
    private final Object body;

    public Call(GenericClient client, String kind, String service, Object body) {
        this.client = client;
        this.kind = kind;
        this.service = service;
        this.body = body;
    }

    public Object call() throws OmeaException {
        return say(body);
    }

    public Object say(Object body) throws OmeaException {
        return client.request(kind, service, body);
    }
}
