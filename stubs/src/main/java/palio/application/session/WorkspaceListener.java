/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.session;

public interface WorkspaceListener<S extends CommonsSession> {
    void sessionAdded(S session);
    void sessionRemoved(S session);
    void activeSessionChanged(S oldSession, S newSession);
}
