/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.session;

public interface SessionListener {
    void sessionOpened(CommonsSession session);
    void sessionClosed(CommonsSession session);
    void connectionEstablished(CommonsSession session);
    void connectionLost(CommonsSession session, Exception cause);
}
