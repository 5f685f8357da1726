/*
 * Gives tests a Session whose PalioEnvironment is connected as designer to one lazily started
 * in-process JPalioServer, shared by all callers. Each call builds a new Session and connects its
 * environment through a DefaultClient that answers authorization with demo, designer, designer. It
 * then drains the event queue before returning.
 */
package solvitix.types.palio;

import javax.swing.SwingUtilities;

import jpalioserver.JPalioServer;
import palio.application.session.DefaultSessionSource;
import solvitix.project.Session;
import torn.omea.net.Call;
import torn.omea.net.DefaultClient;
import torn.omea.net.GenericClient;

/** A session whose PalioEnvironment is connected, as designer, to an in-process server stand-in. */
public class Connected {
    static JPalioServer server;

    /**
     * Synchronized, so callers racing on the first call start only one server.
     */
    public static synchronized Session session() throws Exception {
        if (server == null)
            server = new JPalioServer(0);
        Session session = new Session(new DefaultSessionSource("designer", "designer", "127.0.0.1", server.getPort(), "demo"));
        session.palio().connect(new DefaultClient("127.0.0.1", server.getPort(), 1, new GenericClient.Delegate() {
            public void subscriptionStarted() { }
            public void subscriptionFailed(torn.omea.framework.errors.OmeaException ex) { }
            public void authorization(Call call) throws torn.omea.framework.errors.OmeaException {
                call.say(new Object[] { "demo", "designer", "designer" });
            }
        }, name -> 10000));
        edt();
        return session;
    }

    /** Waits for what was queued on the event dispatch thread. */
    public static void edt() throws Exception {
        // The first call waits for what is already queued, the second for what those tasks queued
        // in turn.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }
}
