/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.transaction;

import java.util.List;

import torn.omea.framework.core.OmeaObjectId;

/** What one committed transaction created, changed and deleted. */
public class TransactionNotice {

    private final List<OmeaObjectId> created, changed, deleted;

    public TransactionNotice(List<OmeaObjectId> created, List<OmeaObjectId> changed, List<OmeaObjectId> deleted) {
        this.created = created;
        this.changed = changed;
        this.deleted = deleted;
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
