/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.session;

/** Where a session connects to, and with which default credentials. */
public interface SessionSource {
    String getName();
    String getHost();
    int getPort();
    String getInstance();
    String getDefaultLogin();
    String getDefaultPassword();
}
