/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.queries;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.StandardPool;
import torn.omea.utils.JavaUtils;

public class Queries {

    /** The objects of the pool whose reference equals the value (null matches unset references). */
    private static Query filter(StandardPool pool, final String reference, final OmeaObjectId value, final boolean all) {
        return new Query(pool) {
            public Collection<OmeaObjectId> evaluate(OmeaContext context) {
                Set<OmeaObjectId> result = new LinkedHashSet<OmeaObjectId>();
                for (OmeaObject object : context.getObjects(getPool()))
                    if (all || JavaUtils.eq(object.getReference(reference), value))
                        result.add(object.getId());
                return result;
            }
        };
    }

    public static Query none(StandardPool pool) {
        return new Query(pool) {
            public Collection<OmeaObjectId> evaluate(OmeaContext context) {
                return new LinkedHashSet<OmeaObjectId>();
            }
        };
    }

    public static Query all(StandardPool pool) {
        return filter(pool, null, null, true);
    }

    public static Query refAccess(StandardPool pool, String reference, OmeaObjectId value) {
        return filter(pool, reference, value, false);
    }

    public static Query accessNull(StandardPool pool, String reference) {
        return filter(pool, reference, null, false);
    }

    /** The objects that the reference of some object of the source pool points to. */
    public static Query referenced(final StandardPool source, final String reference) {
        return new Query(source.getReferences().get(reference)) {
            public Collection<OmeaObjectId> evaluate(OmeaContext context) {
                Set<OmeaObjectId> result = new LinkedHashSet<OmeaObjectId>();
                for (OmeaObject object : context.getObjects(source))
                    if (object.getReference(reference) != null)
                        result.add(object.getReference(reference));
                return result;
            }
        };
    }
}
