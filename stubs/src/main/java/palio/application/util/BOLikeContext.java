/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.StandardPool;
import torn.omea.framework.errors.OmeaErrors;
import torn.omea.framework.errors.OmeaException;

/** Edits objects of a context: created objects and edited copies are kept here until commitChanges(). */
public class BOLikeContext {

    private final OmeaContext context;
    private final Map<OmeaObjectId, OmeaObject> created = new LinkedHashMap<OmeaObjectId, OmeaObject>();
    private final Map<OmeaObjectId, OmeaObject> changed = new LinkedHashMap<OmeaObjectId, OmeaObject>();
    private final Set<OmeaObjectId> deleted = new LinkedHashSet<OmeaObjectId>();

    public BOLikeContext(OmeaContext context) {
        this.context = context;
    }

    public OmeaContext getContext() {
        return context;
    }

    public synchronized OmeaObject get(OmeaObjectId id) throws OmeaException {
        OmeaObject object = created.containsKey(id) ? created.get(id) : changed.get(id);
        if (deleted.contains(id))
            throw OmeaErrors.objectNotFound(id);
        return object != null ? object : context.get(id);
    }

    /** A copy of the object whose changes are kept until commit (the same copy until then). */
    public synchronized OmeaObject getEditable(OmeaObjectId id) throws OmeaException {
        OmeaObject object = get(id);
        if (!created.containsKey(id) && !changed.containsKey(id))
            changed.put(id, object = object.copy());
        return object;
    }

    /** A new object of the pool (with a new key from the server); a linked reference gets its own new object. */
    public synchronized OmeaObject create(StandardPool pool) throws OmeaException {
        OmeaObject object = newObject(pool);
        for (Map.Entry<String, StandardPool> ref : pool.getReferences().entrySet())
            if (pool.isLinkedReference(ref.getKey())) {
                StandardPool other = ref.getValue();
                OmeaObject linked = newObject(other);
                object.setReference(ref.getKey(), linked.getId());
                for (String back : other.getReferences().keySet())
                    if (other.isLinkedReference(back) && other.getReferences().get(back) == pool)
                        linked.setReference(back, object.getId());
            }
        return object;
    }

    private OmeaObject newObject(StandardPool pool) throws OmeaException {
        OmeaObject object = pool.getFactory().createObject(pool.getObjectId(context.newKey(pool)), false);
        created.put(object.getId(), object);
        return object;
    }

    /** Deletes the object and the objects linked to it. */
    public synchronized void delete(OmeaObjectId id) throws OmeaException {
        OmeaObject object = get(id);
        if (created.remove(id) == null)
            deleted.add(id);
        changed.remove(id);
        for (String ref : id.getPool().getReferences().keySet()) {
            OmeaObjectId other = object.getReference(ref);
            if (id.getPool().isLinkedReference(ref) && other != null && !deleted.contains(other)
                    && (created.containsKey(other) || context.get(other, true) != null))
                delete(other);
        }
    }

    public synchronized boolean isModified() {
        return !created.isEmpty() || !changed.isEmpty() || !deleted.isEmpty();
    }

    /** Sends all changes as one transaction; the context applies it and tells its listeners. */
    public synchronized void commitChanges() throws OmeaException {
        if (!isModified())
            return;
        context.commit(new ArrayList<OmeaObject>(created.values()), new ArrayList<OmeaObject>(changed.values()), new ArrayList<OmeaObjectId>(deleted));
        rollback();
    }

    public synchronized void rollback() {
        created.clear();
        changed.clear();
        deleted.clear();
    }
}
