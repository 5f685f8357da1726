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

    private final Class<?> keyClass;

    public SimplePool(String name, Class<?> keyClass, OmeaObjectFactory factory) {
        super(name, factory);
        this.keyClass = keyClass;
    }

    public Class<?> getKeyClass() {
        return keyClass;
    }

    public Id getObjectId(Object key) {
        return new Id(this, key);
    }
}
