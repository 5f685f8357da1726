/*
 * Tests Session's remote calls against an in-process JPalioServer, started once per class on a
 * free port. login starts the logon on the event thread, fills the LoginDialog and clicks OK. A
 * filter on the "solvitix.session" logger catches any logged throwable, and login rethrows it.
 * until is the poller the other UI tests share. The tests cover authorization, connectors,
 * translations, version control, objects and users, and background notifications.
 */
package solvitix.project;

import static org.junit.Assert.*;

import java.awt.Window;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.*;

import javax.swing.*;

import org.junit.BeforeClass;
import org.junit.Test;

import jpalioserver.JPalioServer;
import palio.application.session.DefaultSessionSource;
import palio.connectors.SQLQueryResult;
import pl.com.torn.jpalio.portal.versionControl.ObjectEditionState;
import torn.omea.framework.errors.OmeaException;
import torn.omea.net.CallCases;
import torn.omea.net.CallParts;
import torn.stdframe.LoginDialog;

/** Session's calls, answered by the server stand-in, on sessions logged in through the login dialog. */
public class SessionTest {
    static int port;
    static final Logger services = Logger.getLogger("solvitix.services"), log = Logger.getLogger("solvitix.session"); // held: loggers are weakly kept
    /**
     * Volatile because the filter and the polling callable may set and read it on other threads
     * than the test thread, which checks it after the wait.
     */
    static volatile Throwable refused;

    @BeforeClass
    public static void start() throws Exception {
        port = new JPalioServer(0).getPort();
    }

    /** startLogon, OK in its dialog: the connected session, or the error the login reports (10 s at most). */
    public static Session login(int port, String login, String password) throws Throwable {
        return login(new Session(new DefaultSessionSource(login, password, "127.0.0.1", port, "demo")), login, password);
    }

    /** The same, with the login and password typed into the dialog. */
    static Session login(Session session, String login, String password) throws Throwable {
        // Reset for each login, so an earlier refusal does not fail this one.
        refused = null;
        // The filter copies the throwable of every record on the session logger, null included,
        // and lets the record through; the last record logged decides.
        log.setFilter(r -> { refused = r.getThrown(); return true; });
        SwingUtilities.invokeAndWait(session::startLogon);
        // Once refused, each poll disposes every visible dialog and ends when it has disposed a
        // LoginDialog. Until then it fills and clicks any visible LoginDialog, and it ends as soon
        // as the session is connected.
        until(() -> { // refused: closes the error's dialog, then the login dialog
            for (Window w : Window.getWindows())
                if (w.isVisible() && w instanceof JDialog)
                    if (refused != null) { w.dispose(); if (w instanceof LoginDialog) return true; }
                    else if (w instanceof LoginDialog) {
                        ((LoginDialog)w).setLogin(login);
                        ((LoginDialog)w).setPassword(password);
                        ((JDialog)w).getRootPane().getDefaultButton().doClick();
                    }
            return session.isConnected();
        });
        if (refused != null) throw refused;
        return session;
    }

    /** Polls the condition on the event thread until it holds (10 s at most). */
    public static void until(Callable<Boolean> condition) throws Exception {
        // Each try runs the condition on the event thread through a FutureTask and blocks on get;
        // an exception from the condition comes back as ExecutionException. After 201 false
        // answers at 50 ms apart, about 10 s, it fails with "timed out".
        for (int i = 0; ; i++) {
            FutureTask<Boolean> t = new FutureTask<>(condition);
            SwingUtilities.invokeLater(t);
            if (t.get()) return;
            assertTrue("timed out", i < 200);
            Thread.sleep(50);
        }
    }

    @Test
    public void authorization() throws Throwable {
        Session session = login(port, "designer", "designer");
        assertEquals("Jan Kowalski", session.getUserName());
        assertTrue(session.getRoles().contains("TASKS"));
        Session admin = login(port, "admin", "admin");
        assertTrue(admin.isAdminUser());
        // After closeSession, the same Session object logs in again, now as a user who is not
        // admin.
        admin.closeSession(); // then another login on the same session
        assertFalse(login(admin, "designer", "designer").isAdminUser());
        // A socket opened and closed at once leaves a free port with nothing listening, for the
        // "Cannot connect" case.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        for (int p : new int[] { port, closed.getLocalPort() }) // wrong password, no server
            try {
                login(p, "designer", p == port ? "wrong" : "designer");
                fail();
            } catch(OmeaException ex) {
                assertTrue(ex.getMessage().contains(p == port ? "password" : "Cannot connect"));
            }
    }

    @Test
    public void connectors() throws Throwable {
        Session s = login(port, "designer", "designer");
        assertTrue(s.getConnectors().containsKey("shop"));
        // With the two int arguments 2 and 2, the result holds 2 rows, while allCount still
        // reports all 5.
        SQLQueryResult result = s.executeSQLquery("shop", "select name from products order by id", 2, 2);
        assertEquals("Notebook", result.data.get(0)[0]);
        assertEquals(2, result.data.size());
        assertEquals(5, result.allCount);
        for(String connector : new String[] { "shop", "none" })
            try {
                s.executeSQLquery(connector, "select nothing", 1, 2);
                fail();
            } catch(OmeaException ex) {
                assertTrue(ex.getMessage(), ex.getMessage().contains(connector.equals("none") ? "Unknown connector" : "NOTHING"));
            }
    }

    @Test
    public void translations() throws Throwable {
        Session s = login(port, "designer", "designer");
        s.langWriteTranslations("shop", "pay", Collections.singletonMap("en", "Pay now"));
        assertEquals("Pay now", s.langReadTranslations("shop", "pay").get("en"));
        // Element 2 of the returned array holds the matching rows; column 1 of the first row is
        // the key "pay".
        assertEquals("pay", ((List<Object[]>)s.langSearchByValue(false, "en", "PAY", true)[2]).get(0)[1]);
        assertEquals(2, ((List<Object[]>)s.langGetAllFromCategory(true, "pl", "shop")[2]).size());
    }

    @Test
    public void versionControl() throws Throwable {
        Session s = login(port, "designer", "designer");
        // Object 2 is marked as edited by designer; the raw COMMIT call below saves its tag, after
        // which designer is the last saver and no editors remain.
        s.versionControlMarkObjectsAsEdited(Collections.singleton(2L));
        assertEquals(Collections.singleton("designer"), s.versionControlGetEditionStatus().get(2L).getEditors());
        List<Object[]> tag = Collections.singletonList(new Object[] { "object tags", 2L, Collections.singletonMap("content", "New title"), null });
        CallCases.query(s.getConnection(), "palio.designer-sql", new Object[] { "COMMIT", Collections.emptyList(), tag, Collections.emptyList() }).call();
        ObjectEditionState state = s.versionControlGetEditionStatus().get(2L);
        assertEquals("designer", state.getLastSaveUser());
        assertTrue(state.getEditors().isEmpty());
    }

    @Test
    public void objectsAndUsers() throws Throwable {
        Session s = login(port, "designer", "designer");
        assertTrue(s.getExecutionResult(1L).contains("<title>"));
        // Source with two unknown references yields 2 log lines; a class that compiles yields
        // none.
        assertEquals(2, s.getCompilationLog(1L, "a.b", "$*no.such $text.nothing(1)").length);
        assertEquals(0, s.getCompilationLog(101L, "a.B", "class B { }").length);
        String[] all = s.getAllObjectsCompilationLog();
        assertTrue(all[all.length - 1].endsWith("compiled, 0 errors"));
        assertEquals("toUpper", s.getFunctions("text")[0].getName());
        s.setDefaultPageId(1L);
        assertEquals(Long.valueOf(1), s.getDefaultPageId());
        // A user who is not admin must get an OmeaException from createDesignerUser.
        try {
            s.createDesignerUser("x", "X", "Y", "p", null);
            fail();
        } catch(OmeaException ex) {
        }
        login(port, "admin", "admin").createDesignerUser("anna", "Anna", "Nowak", "secret", null);
        Session anna = login(port, "anna", "secret");
        anna.changeUserPassword("anna", "secret", "better");
        assertEquals("Anna Nowak", login(port, "anna", "better").getUserName());
    }

    @Test
    public void backgroundNotifications() throws Throwable {
        final LinkedBlockingQueue<LogRecord> logged = new LinkedBlockingQueue<LogRecord>();
        // A handler is added to the services logger on each run and queues every record it gets.
        services.addHandler(new Handler() {
            public void publish(LogRecord record) { logged.add(record); }
            public void flush() { }
            public void close() { }
        });
        Session s = login(port, "designer", "designer");
        s.startExecution(1L);
        // The first record is dropped; the first parameter of the second one carries the page's
        // output.
        logged.poll(5, TimeUnit.SECONDS);
        assertTrue(String.valueOf(logged.poll(5, TimeUnit.SECONDS).getParameters()[0]).contains("<title>"));
        s.startVersionFileCreation(1L, null, "v1");
        assertEquals(Level.INFO, logged.poll(5, TimeUnit.SECONDS).getLevel());
        // Dropping version file 999 logs a record whose throwable mentions that id.
        s.dropVersionFile(999L);
        assertTrue(logged.poll(5, TimeUnit.SECONDS).getThrown().getMessage().contains("999"));
    }
}
