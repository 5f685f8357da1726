/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.session;

public class DefaultSessionSource implements SessionSource {
    private final String login, password, host, instance;
    private final int port;

    public DefaultSessionSource(String login, String password, String host, int port, String instance) {
        this.login=login;
        this.password=password;
        this.host=host;
        this.port=port;
        this.instance=instance;
    }

    public String getName() {return instance;}
    public String getHost() {return host;}
    public int getPort() {return port;}
    public String getInstance() {return instance;}
    public String getDefaultLogin() {return login;}
    public String getDefaultPassword() {return password;}
}
