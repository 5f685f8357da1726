/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.meta;

import torn.omea.framework.core.OmeaObjectFactory;
import torn.omea.framework.core.std.PairPool;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.core.std.StandardPool;

public class StandardContextMetaData extends ContextMetaData {

    public StandardContextMetaData(String name) {
        super(name);
    }

    public SimplePool createSimplePool(String name, Class<?> keyClass) {
        return createSimplePool(name, keyClass, StandardPool.defaultFactory);
    }

    public SimplePool createSimplePool(String name, Class<?> keyClass, OmeaObjectFactory factory) {
        SimplePool pool = new SimplePool(name, factory);
        pools.put(name, pool);
        return pool;
    }

    public PairPool createPairPool(String name, StandardPool first, StandardPool second, String firstName, String secondName) {
        PairPool pool = new PairPool(name, first, second, firstName, secondName);
        pools.put(name, pool);
        return pool;
    }

    /** A pool of names by key. */
    public SimplePool createDictionary(String name, Class<?> keyClass) {
        SimplePool pool = createSimplePool(name, keyClass);
        pool.addAttribute("name", String.class);
        return pool;
    }
}
