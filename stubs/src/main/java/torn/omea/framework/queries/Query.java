/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.queries;

import java.util.Collection;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.StandardPool;

/** Selects objects of one pool from what a context holds. */
public abstract class Query {

    private final StandardPool pool;

    protected Query(StandardPool pool) {
        this.pool = pool;
    }

    public StandardPool getPool() {
        return pool;
    }

    public abstract Collection<OmeaObjectId> evaluate(OmeaContext context);
}
