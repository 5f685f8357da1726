/* Stand-in for the jPALIO server's shared types (not available): written from their callers. */
package palio.services.users;

public class AdminUser extends PalioUser {
    public AdminUser(String login, String instance) {
        super(login, instance);
    }
}
