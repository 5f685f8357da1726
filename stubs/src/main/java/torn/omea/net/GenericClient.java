/* Stand-in for the maker's torn.omea.net library (not available): written from its callers. */
package torn.omea.net;

import torn.omea.framework.errors.OmeaException;

public interface GenericClient extends Client {
    /** Sends one frame (kinds: see jpalioserver.JPalioServer) and waits for its result. */
    Object request(String kind, String service, Object body) throws OmeaException;

    interface Delegate {
        void subscriptionStarted();

        void subscriptionFailed(OmeaException ex);

        void authorization(Call call) throws OmeaException;
    }
}
