/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.core.std;

import torn.omea.framework.core.OmeaObjectFactory;
import torn.omea.framework.core.OmeaObjectId;

/** A pool whose objects have keys of one class (new keys come from the server). */
public class SimplePool extends StandardPool {

    public static class Id extends OmeaObjectId {
        Id(SimplePool pool, Object key) {
            super(pool, key);
        }
    }

    public SimplePool(String name, OmeaObjectFactory factory) {
        super(name, factory);
    }

    public Id getObjectId(Object key) {
        return new Id(this, key);
    }
}
