/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.core.std;

import torn.omea.framework.core.OmeaObjectId;

/** A pool of pairs: the key is the list [first key, second key], both also kept as references. */
public class PairPool extends StandardPool {

    public static class Id extends OmeaObjectId {
        Id(PairPool pool, Object key) {
            super(pool, key);
        }
    }

    public PairPool(String name, StandardPool firstPool, StandardPool secondPool, String first, String second) {
        super(name, defaultFactory);
        addReference(first, firstPool);
        addReference(second, secondPool);
    }

    public Id getObjectId(Object key) {
        return new Id(this, key);
    }
}
