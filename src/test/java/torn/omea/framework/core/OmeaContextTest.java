package torn.omea.framework.core;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.util.*;

import org.junit.Test;

import palio.application.util.BOLikeContext;
import palio.services.designer.PalioMetaData;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.queries.Queries;
import torn.omea.framework.transaction.TransactionNotice;
import torn.omea.gui.models.sets.SimpleSetModel;
import torn.omea.net.CallParts;
import torn.omea.net.GenericClient;
import torn.omea.net.NotificationConsumer;
import torn.omea.utils.JavaUtils;

public class OmeaContextTest {

    /** One store shared by its clients, answering as PROTOCOL.md's object store services do. */
    static class Store {
        final Map<List<Object>, Object[]> records = new LinkedHashMap<List<Object>, Object[]>();
        final List<NotificationConsumer> readers = new ArrayList<NotificationConsumer>();
        long keys = 100;

        void add(String pool, Object key, Map<String, Object> attributes, Map<String, Object> references) {
            records.put(Arrays.asList(pool, key), new Object[] {pool, key, attributes, references});
        }

        GenericClient client() {
            return new GenericClient() {
                public boolean isOperating() { return true; }
                public void shutdown() {}
                public void setReaderForService(String service, NotificationConsumer consumer) {
                    if (consumer != null) readers.add(consumer);
                }
                public Object request(String kind, String service, Object body) {
                    Object[] b = (Object[]) body;
                    if ("LOAD".equals(b[0])) return new ArrayList<Object[]>(records.values());
                    if ("NEW_KEY".equals(b[0])) return ++keys;
                    for (int i = 1; i <= 2; i++)
                        for (Object[] r : (List<Object[]>) b[i]) records.put(Arrays.asList(r[0], r[1]), r);
                    for (Object[] r : (List<Object[]>) b[3]) records.remove(Arrays.asList(r));
                    for (NotificationConsumer reader : readers)
                        reader.consumeNotification(new Object[] {"admin", b[1], b[2], b[3]});
                    return CallParts.CONFIRMATION;
                }
            };
        }
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    static void flush() throws Exception {
        EventQueue.invokeAndWait(new Runnable() { public void run() {} });
    }

    @Test
    public void queriesSelectFromWhatTheContextHolds() throws Exception {
        Store store = new Store();
        store.add("tasks-groups", 1L, map("name", "g"), map());
        store.add("tasks", 2L, map("name", "in g"), map("group", 1L));
        store.add("tasks", 3L, map("name", "ungrouped"), map("group", null));
        OmeaContext context = new OmeaContext(PalioMetaData.getInstance());
        SimplePool tasks = PalioMetaData.tasks();
        SimpleSetModel set = new SimpleSetModel(context, Queries.none(tasks));
        context.connect(store.client(), "palio.designer-sql");
        flush();
        assertEquals(0, set.getObjectCount());
        set.setFilter(Queries.refAccess(tasks, "group", PalioMetaData.getInstance().getPool("tasks-groups").getObjectId(1L)));
        assertEquals(Arrays.asList(tasks.getObjectId(2L)), set.getObjects());
        set.setFilter(Queries.accessNull(tasks, "group"));
        assertEquals(Arrays.asList(tasks.getObjectId(3L)), set.getObjects());
    }

    @Test
    public void committedTransactionReachesOtherContextsOnce() throws Exception {
        Store store = new Store();
        OmeaContext a = new OmeaContext(PalioMetaData.getInstance()), b = new OmeaContext(PalioMetaData.getInstance());
        a.connect(store.client(), "palio.designer-sql");
        b.connect(store.client(), "palio.designer-sql");
        final List<TransactionNotice> seenA = new ArrayList<TransactionNotice>(), seenB = new ArrayList<TransactionNotice>();
        a.addContextListener(recorder(seenA));
        b.addContextListener(recorder(seenB));

        BOLikeContext editing = new BOLikeContext(a);
        OmeaObject object = editing.create(PalioMetaData.objects());
        object.setAttribute("code", "x.y");
        editing.commitChanges();
        editing.getEditable(editing.get(object.getId()).getReference("tag")).setAttribute("content", "text");
        editing.commitChanges();
        flush();

        assertEquals(2, seenA.size());
        assertEquals(2, seenB.size());
        assertEquals(2, seenB.get(0).getCreatedObjects().size()); // the object and its linked tag
        OmeaObject seen = b.get(object.getId());
        assertEquals("x.y", seen.getAttribute("code"));
        assertEquals("Nowy obiekt", seen.getAttribute("name"));
        assertEquals("text", b.get(seen.getReference("tag")).getAttribute("content"));
        assertEquals(Arrays.asList(seen.getReference("tag")), seenB.get(1).getChangedObjects());

        editing.delete(object.getId());
        editing.commitChanges();
        flush();
        assertEquals(2, seenB.get(2).getDeletedObjects().size());
        assertNull(b.get(object.getId(), true));
        try {
            seen.setAttribute("code", "z");
            fail("objects the context holds are read-only");
        } catch (torn.omea.framework.errors.OmeaException expected) {
        }
    }

    static ContextListener recorder(final List<TransactionNotice> notices) {
        return new ContextListener() {
            public void transactionCommited(TransactionNotice notice) { notices.add(notice); }
            public void contextOpened() {}
            public void contextClosed() {}
        };
    }

    @Test
    public void versionsCompareNumericallyPerPart() {
        assertTrue(JavaUtils.compareVersions("1.10", "1.9") > 0);
        assertTrue(JavaUtils.compareVersions("2.0.1", "2.1") < 0);
        assertEquals(0, JavaUtils.compareVersions("3.0", "3"));
    }
}
