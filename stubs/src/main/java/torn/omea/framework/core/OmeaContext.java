/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import torn.omea.framework.core.std.StandardPool;
import torn.omea.framework.errors.OmeaErrors;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.meta.ContextMetaData;
import torn.omea.framework.transaction.TransactionNotice;
import torn.omea.net.CallCases;
import torn.omea.net.CallParts;
import torn.omea.net.Client;
import torn.omea.net.NotificationConsumer;
import torn.omea.utils.JavaUtils;

/** The objects of one object store service (jpalioserver.JPalioServer, LOAD and COMMIT), kept up to date
 *  by the service's notifications. Listeners are told on the event dispatch thread. */
public class OmeaContext {

    private final ContextMetaData meta;
    private final Map<StandardPool, Map<OmeaObjectId, OmeaObject>> objects = new HashMap<StandardPool, Map<OmeaObjectId, OmeaObject>>();
    private final List<ContextListener> listeners = new CopyOnWriteArrayList<ContextListener>();
    private Client client;
    private String service;

    public OmeaContext(ContextMetaData meta) {
        this.meta = meta;
    }

    public ContextMetaData getMetaData() {
        return meta;
    }

    /** Loads every record of the service and follows its notifications. */
    public void connect(Client client, String service) throws OmeaException {
        List<Object[]> records = (List<Object[]>) answer(CallCases.query(client, service, new Object[] {"LOAD"}).call());
        synchronized (this) {
            objects.clear();
            for (Object[] record : records)
                put(fromRecord(record));
            this.client = client;
            this.service = service;
        }
        client.setReaderForService(service, new NotificationConsumer() {
            public void subscriptionStarted() {
            }

            public void subscriptionStoped() {
            }

            public void consumeNotification(Object message) {
                Object[] m = (Object[]) message;
                apply((List<Object[]>) m[1], (List<Object[]>) m[2], (List<Object[]>) m[3]);
            }
        });
        fire(null, true);
    }

    public void disconnect() {
        synchronized (this) {
            if (client == null)
                return;
            client.setReaderForService(service, null);
            client = null;
            objects.clear();
        }
        fire(null, false);
    }

    public synchronized boolean isConnected() {
        return client != null;
    }

    public OmeaObject get(OmeaObjectId id) throws OmeaException {
        return get(id, false);
    }

    /** The object with the id; null when missing and allowMissing, else an OmeaException. */
    public synchronized OmeaObject get(OmeaObjectId id, boolean allowMissing) throws OmeaException {
        if (client == null)
            throw OmeaErrors.contextNotConnected();
        OmeaObject object = pool(id.getPool()).get(id);
        if (object == null && !allowMissing)
            throw OmeaErrors.objectNotFound(id);
        return object;
    }

    public synchronized List<OmeaObject> getObjects(StandardPool pool) {
        return new ArrayList<OmeaObject>(pool(pool).values());
    }

    public void addContextListener(ContextListener listener) {
        listeners.add(listener);
    }

    public void removeContextListener(ContextListener listener) {
        listeners.remove(listener);
    }

    /** A fresh key for a new object of the pool. */
    public Object newKey(StandardPool pool) throws OmeaException {
        return answer(CallCases.query(client(), service, new Object[] {"NEW_KEY", pool.getName()}).call());
    }

    /** Sends one transaction; once the server confirms it, applies it here. */
    public void commit(Collection<OmeaObject> created, Collection<OmeaObject> changed, Collection<OmeaObjectId> deleted) throws OmeaException {
        List<Object[]> c = records(created), u = records(changed), d = new ArrayList<Object[]>();
        for (OmeaObjectId id : deleted)
            d.add(new Object[] {id.getPool().getName(), id.getKey()});
        Object result = answer(CallCases.query(client(), service, new Object[] {"COMMIT", c, u, d}).call());
        if (!CallParts.CONFIRMATION.equals(result))
            throw new OmeaException("Commit not confirmed: " + result);
        apply(c, u, d);
    }

    private synchronized Client client() throws OmeaException {
        if (client == null)
            throw OmeaErrors.contextNotConnected();
        return client;
    }

    private static Object answer(Object result) throws OmeaException {
        if (result instanceof Throwable)
            throw new OmeaException((Throwable) result);
        return result;
    }

    /** Applies the records this context does not hold yet, then tells the listeners. */
    private void apply(List<Object[]> created, List<Object[]> changed, List<Object[]> deleted) {
        List<OmeaObjectId> c = new ArrayList<OmeaObjectId>(), u = new ArrayList<OmeaObjectId>(), d = new ArrayList<OmeaObjectId>();
        synchronized (this) {
            if (client == null)
                return;
            for (Object[] record : created) {
                OmeaObject object = fromRecord(record);
                if (put(object))
                    c.add(object.getId());
            }
            for (Object[] record : changed) {
                OmeaObject object = fromRecord(record);
                if (put(object))
                    u.add(object.getId());
            }
            for (Object[] record : deleted) {
                OmeaObjectId id = objectId(record);
                if (pool(id.getPool()).remove(id) != null)
                    d.add(id);
            }
        }
        if (!c.isEmpty() || !u.isEmpty() || !d.isEmpty())
            fire(new TransactionNotice(c, u, d), false);
    }

    /** Holds the object; false when an equal one was held already. */
    private boolean put(OmeaObject object) {
        OmeaObject old = pool(object.getId().getPool()).put(object.getId(), object);
        return old == null || !old.sameValues(object);
    }

    private Map<OmeaObjectId, OmeaObject> pool(StandardPool pool) {
        Map<OmeaObjectId, OmeaObject> map = objects.get(pool);
        if (map == null)
            objects.put(pool, map = new LinkedHashMap<OmeaObjectId, OmeaObject>());
        return map;
    }

    private void fire(final TransactionNotice notice, final boolean opened) {
        JavaUtils.onEdt(new Runnable() {
            public void run() {
                for (ContextListener listener : listeners)
                    if (notice != null)
                        listener.transactionCommited(notice);
                    else if (opened)
                        listener.contextOpened();
                    else
                        listener.contextClosed();
            }
        });
    }

    private OmeaObjectId objectId(Object[] record) {
        return meta.getPool((String) record[0]).getObjectId(record[1]);
    }

    private OmeaObject fromRecord(Object[] record) {
        OmeaObjectId id = objectId(record);
        StandardPool pool = id.getPool();
        try {
            OmeaObject object = pool.getFactory().createObject(id, true);
            Map<String, Object> attributes = (Map<String, Object>) record[2], references = (Map<String, Object>) record[3];
            for (String name : pool.getAttributes().keySet())
                object.setAttribute(name, attributes.get(name));
            for (Map.Entry<String, StandardPool> ref : pool.getReferences().entrySet()) {
                Object key = references.get(ref.getKey());
                object.setReference(ref.getKey(), key == null ? null : ref.getValue().getObjectId(key));
            }
            pool.getFactory().signObject(object);
            return object;
        } catch (OmeaException e) {
            throw new IllegalArgumentException("Bad record of " + id, e);
        }
    }

    private static List<Object[]> records(Collection<OmeaObject> objects) {
        List<Object[]> records = new ArrayList<Object[]>();
        for (OmeaObject object : objects) {
            StandardPool pool = object.getId().getPool();
            Map<String, Object> attributes = new HashMap<String, Object>(), references = new HashMap<String, Object>();
            for (String name : pool.getAttributes().keySet())
                attributes.put(name, object.getAttribute(name));
            for (String name : pool.getReferences().keySet())
                references.put(name, object.getReference(name) == null ? null : object.getReference(name).getKey());
            records.add(new Object[] {pool.getName(), object.getId().getKey(), attributes, references});
        }
        return records;
    }
}
