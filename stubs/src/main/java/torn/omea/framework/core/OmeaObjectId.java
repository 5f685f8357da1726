/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.core;

import torn.omea.framework.core.std.StandardPool;

/** An object's identity: its pool and its key (the key as the wire carries it). */
public class OmeaObjectId {

    private final StandardPool pool;
    private final Object key;

    protected OmeaObjectId(StandardPool pool, Object key) {
        this.pool = pool;
        this.key = key;
    }

    public StandardPool getPool() {
        return pool;
    }

    public Object getKey() {
        return key;
    }

    public boolean equals(Object o) {
        return o instanceof OmeaObjectId && ((OmeaObjectId) o).pool == pool && ((OmeaObjectId) o).key.equals(key);
    }

    public int hashCode() {
        return key.hashCode();
    }

    public String toString() {
        return pool.getName() + ":" + key;
    }
}
