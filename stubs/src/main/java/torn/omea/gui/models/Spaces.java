/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.StandardPool;
import torn.omea.gui.ObjectSpace;

public class Spaces {

    public static <T> ObjectSpace<T> javaClass(final Class<T> type) {
        return new ObjectSpace<T>() {
            public boolean contains(Object object) {
                return type.isInstance(object);
            }
        };
    }

    public static ObjectSpace<String> string() {
        return javaClass(String.class);
    }

    /** The ids of the pool's objects. */
    public static <T> ObjectSpace<T> omeaPool(final StandardPool pool) {
        return new ObjectSpace<T>() {
            public boolean contains(Object object) {
                return object instanceof OmeaObjectId && ((OmeaObjectId) object).getPool() == pool;
            }
        };
    }
}
