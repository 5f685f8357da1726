package jpalioserver;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.sql.SQLException;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import palio.connectors.SQLQueryResult;
import palio.services.users.DesignerUser;
import pl.com.torn.jpalio.portal.versionControl.ObjectEditionState;
import torn.omea.framework.errors.OmeaException;
import torn.omea.net.*;

public class JPalioServerTest {
    static JPalioServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new JPalioServer(0);
    }

    static DefaultClient client(int port, final String login, final String password) {
        return new DefaultClient("127.0.0.1", port, 1, new GenericClient.Delegate() {
            public void subscriptionStarted() { }
            public void subscriptionFailed(OmeaException ex) { }
            public void authorization(Call call) throws OmeaException {
                call.say(new Object[] { "demo", login, password });
            }
        }, name -> 10000);
    }

    static Object q(Client c, String service, Object body) throws OmeaException {
        return CallCases.query(c, service, body).call();
    }

    static LinkedBlockingQueue<Object> listen(Client c, String service) {
        final LinkedBlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
        c.setReaderForService(service, new NotificationConsumer() {
            public void subscriptionStarted() { }
            public void subscriptionStoped() { }
            public void consumeNotification(Object message) { got.add(message); }
        });
        return got;
    }

    @Test
    public void authorization() throws Exception {
        DesignerUser user = (DesignerUser)CallCases.getAuthorizedUser(client(server.getPort(), "designer", "designer")).call();
        assertEquals("Jan Kowalski", user.getName());
        assertTrue(user.getRoles().contains("TASKS"));
        try {
            CallCases.getAuthorizedUser(client(server.getPort(), "designer", "wrong")).call();
            fail();
        } catch(OmeaException ex) {
            assertTrue(ex.getMessage().contains("password"));
        }
        try {
            java.net.ServerSocket closed = new java.net.ServerSocket(0);
            closed.close();
            q(client(closed.getLocalPort(), "designer", "designer"), "palio.modules", null);
            fail();
        } catch(OmeaException ex) {
            assertTrue(ex.getMessage().contains("Cannot connect"));
        }
    }

    @Test
    public void storeAndScheduler() throws Exception {
        Client c = client(server.getPort(), "designer", "designer");
        LinkedBlockingQueue<Object> notes = listen(c, "palio.designer-sql");
        Long key = (Long)q(c, "palio.designer-sql", new Object[] { "NEW_KEY", "tasks" });
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("active", true);
        attrs.put("period", BigInteger.valueOf(60000));
        List<Object[]> task = Collections.singletonList(new Object[] { "tasks", key, attrs, null });
        List<Object[]> none = Collections.emptyList();
        assertEquals(CallParts.CONFIRMATION, q(c, "palio.designer-sql", new Object[] { "COMMIT", task, none, none }));
        List<Object[]> created = (List<Object[]>)((Object[])notes.poll(5, TimeUnit.SECONDS))[1];
        assertEquals("designer-history", created.get(1)[0]);
        assertEquals("C", ((Map)created.get(1)[2]).get("operationType"));
        assertTrue(q(c, "palio.designer-sql", new Object[] { "COMMIT", task, none, none }) instanceof IllegalStateException);
        Object[] state = (Object[])q(c, "palio.scheduler", new Object[] { "GET_STATE", key });
        assertEquals(Thread.State.TIMED_WAITING, state[0]);
        q(c, "palio.scheduler", new Object[] { "STOP", key });
        Thread.sleep(200);
        assertNull(q(c, "palio.scheduler", new Object[] { "GET_STATE", key }));
    }

    @Test
    public void connectors() throws Exception {
        Client c = client(server.getPort(), "designer", "designer");
        assertTrue(((Map)q(c, "palio.connectors", "palio.connectors")).containsKey("shop"));
        SQLQueryResult result = (SQLQueryResult)q(c, "palio.connectors", new Object[] { "shop", "select name from products order by id", 2L, 2 });
        assertEquals("Notebook", result.data.get(0)[0]);
        assertEquals(2, result.data.size());
        assertEquals(5, result.allCount);
        assertTrue(q(c, "palio.connectors", new Object[] { "shop", "select nothing", 1L, 2 }) instanceof SQLException);
        assertTrue(q(c, "palio.connectors", new Object[] { "none", "select 1", 1L, 2 }) instanceof IllegalArgumentException);
    }

    @Test
    public void translations() throws Exception {
        Client c = client(server.getPort(), "designer", "designer");
        q(c, "palio.lang", new Object[] { "W", "shop", "pay", Collections.singletonMap("en", "Pay now") });
        assertEquals("Pay now", ((Map)q(c, "palio.lang", new Object[] { "R", "shop", "pay" })).get("en"));
        Object[] found = (Object[])q(c, "palio.lang", new Object[] { "Q", false, "en", "PAY", true });
        assertEquals("pay", ((List<Object[]>)found[2]).get(0)[1]);
    }

    @Test
    public void versionControl() throws Exception {
        Client c = client(server.getPort(), "designer", "designer");
        LinkedBlockingQueue<Object> notes = listen(c, "palio.version-control");
        q(c, "palio.version-control", Collections.singleton(2L));
        assertEquals(Collections.singleton("designer"), ((Map<Long, ObjectEditionState>)notes.poll(5, TimeUnit.SECONDS)).get(2L).getEditors());
        List<Object[]> tag = Collections.singletonList(new Object[] { "object tags", 2L, Collections.singletonMap("content", "New title"), null });
        q(c, "palio.designer-sql", new Object[] { "COMMIT", Collections.emptyList(), tag, Collections.emptyList() });
        ObjectEditionState state = ((Map<Long, ObjectEditionState>)q(c, "palio.version-control", "GET")).get(2L);
        assertEquals("designer", state.getLastSaveUser());
        assertTrue(state.getEditors().isEmpty());
    }

    @Test
    public void objectsAndUsers() throws Exception {
        Client c = client(server.getPort(), "designer", "designer");
        assertTrue(((String)q(c, "palio.executor", 1L)).contains("<title>"));
        String[] log = (String[])q(c, "palio.compiler", new Object[] { 1L, "a.b", "$*no.such $text.nothing(1)" });
        assertEquals(2, log.length);
        assertEquals(0, ((String[])q(c, "palio.compiler", new Object[] { 101L, "a.B", "class B { }" })).length);
        assertTrue(q(c, "palio.admin-users", new Object[] { "palio.admin-users.create", "x", "X", "Y", "p", null }) instanceof SecurityException);
        Client admin = client(server.getPort(), "admin", "admin");
        Long id = (Long)q(admin, "palio.admin-users", new Object[] { "palio.admin-users.create", "anna", "Anna", "Nowak", "secret", null });
        assertEquals("Anna Nowak", ((DesignerUser)CallCases.getAuthorizedUser(client(server.getPort(), "anna", "secret")).call()).getName());
        assertNotNull(id);
    }
}
