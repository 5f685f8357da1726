/* Stand-in for the jPALIO server's shared types (not available): written from their callers. */
package palio.services.users;

import java.io.Serializable;

public abstract class PalioUser implements Serializable {
    private final String login, instance;

    protected PalioUser(String login, String instance) {
        this.login = login;
        this.instance = instance;
    }

    public String getLogin() {
        return login;
    }
}
