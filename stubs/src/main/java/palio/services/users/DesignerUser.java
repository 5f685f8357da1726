/* Stand-in for the jPALIO server's shared types (not available): written from their callers. */
package palio.services.users;

import java.util.Set;

/** A designer: id is the key of its "designer-users" record, roles the systemIds of its "designer-roles". */
public class DesignerUser extends PalioUser {
    private final Long id;
    private final String name;
    private final Set<String> roles;

    public DesignerUser(Long id, String login, String instance, String name, Set<String> roles) {
        super(login, instance);
        this.id = id;
        this.name = name;
        this.roles = roles;
    }

    public String getName() {
        return name;
    }

    public Set<String> getRoles() {
        return roles;
    }
}
