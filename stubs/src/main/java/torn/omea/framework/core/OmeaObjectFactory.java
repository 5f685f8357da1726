/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.core;

import torn.omea.framework.errors.OmeaException;

public interface OmeaObjectFactory {

    OmeaObject createObject(OmeaObjectId id, boolean exists) throws OmeaException;

    /** Seals an object the context holds: it can no longer be changed. */
    void signObject(OmeaObject object);
}
