/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.transaction;

import java.util.List;

import torn.omea.framework.core.OmeaObjectId;

/** What one committed transaction created, changed and deleted. */
public class TransactionNotice {

    private final String login;
    private final List<OmeaObjectId> created, changed, deleted;

    public TransactionNotice(String login, List<OmeaObjectId> created, List<OmeaObjectId> changed, List<OmeaObjectId> deleted) {
        this.login = login;
        this.created = created;
        this.changed = changed;
        this.deleted = deleted;
    }

    public String getLogin() {
        return login;
    }

    public List<OmeaObjectId> getCreatedObjects() {
        return created;
    }

    public List<OmeaObjectId> getChangedObjects() {
        return changed;
    }

    public List<OmeaObjectId> getDeletedObjects() {
        return deleted;
    }
}
