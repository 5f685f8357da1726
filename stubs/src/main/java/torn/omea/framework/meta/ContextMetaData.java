/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import torn.omea.framework.core.std.StandardPool;

/** The pools of one object store, by name. */
public abstract class ContextMetaData {

    protected final Map<String, StandardPool> pools = new LinkedHashMap<String, StandardPool>();

    protected ContextMetaData(String name) {
    }

    public StandardPool getPool(String name) {
        return pools.get(name);
    }
}
