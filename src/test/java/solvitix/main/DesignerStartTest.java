/*
 * Installs the frame handler and opens an empty MainFrame on the event thread, then logs in twice
 * through the LoginDialog against an in-process JPalioServer. The wrong password's error dialog is
 * dismissed and its message kept. The test checks that this session gets no frame and stays
 * disconnected. The good login must give its session a MainFrame, whose title and menus are
 * checked.
 */
package solvitix.main;

import static org.junit.Assert.*;

import java.awt.Window;


import javax.swing.*;

import org.junit.Test;

import jpalioserver.JPalioServer;
import palio.application.Home;
import palio.application.session.*;
import solvitix.project.Session;
import solvitix.project.SessionTest;
import solvitix.util.Language;
import torn.stdframe.LoginDialog;

/** A wrong password opens no session; a good login gives the empty frame its session. */
public class DesignerStartTest {
    @Test
    public void login() throws Exception {
        int port = new JPalioServer(0).getPort();
        // Both calls run on the event thread before any logon, so the frame handler is in place
        // when a session opens.
        SwingUtilities.invokeAndWait(() -> { MainFrame.installFrameHandler(); MainFrame.startEmptyFrame(); });
        Session bad = logon(port, "wrong");
        String[] error = { null };
        // Each poll disposes every visible dialog, keeping the message of any JOptionPane it
        // holds, and ends once a LoginDialog shows again; so the error is recorded before the
        // retry dialog closes.
        SessionTest.until(() -> { // closes the error's dialog, then the login dialog shown again (retry)
            for (Window w : Window.getWindows())
                if (w.isVisible() && w instanceof JDialog) {
                    w.dispose();
                    Object c = ((JDialog)w).getContentPane().getComponent(0);
                    if (c instanceof JOptionPane) error[0] = "" + ((JOptionPane)c).getMessage();
                    else if (w instanceof LoginDialog) return true;
                }
            return false;
        });
        assertTrue(error[0], error[0].contains("password"));
        assertNull(MainFrame.getFrame(bad));
        assertFalse(bad.isConnected());

        Session good = logon(port, "designer");
        SessionTest.until(() -> MainFrame.getFrame(good) != null);
        MainFrame frame = MainFrame.getFrame(good);
        assertEquals(Home.getApplicationTitle() + " [" + good.getName() + "]", frame.getTitle());
        assertEquals("Portal", good.getName());
        // The loop step skips index 2: i runs 0, 1, 3, so the null entry is never read, and
        // help.menu is expected at menu bar position 3.
        String[] menus = { "app.menu", "jump-to.menu", null, "help.menu" };
        for (int i = 0; i < 4; i += i == 1 ? 2 : 1)
            assertEquals(Language.getText(menus[i]), frame.getJMenuBar().getMenu(i).getText());
    }

    /**
     * Builds a session whose source reports the name "Portal" and adds a listener that makes it
     * the active workspace session once opened. It starts the logon on the event thread and clicks
     * the default button of the first visible LoginDialog. It returns without waiting for the
     * outcome, which callers poll for.
     */
    static Session logon(int port, String password) throws Exception {
        Session s = new Session(new DefaultSessionSource("designer", password, "127.0.0.1", port, "demo") {
            public String getName() { return "Portal"; }
        });
        s.addSessionListener(new SessionListener() {
            public void sessionOpened(CommonsSession s) { WorkspaceManager.setActiveSession(s); }
            public void sessionClosed(CommonsSession s) { }
            public void connectionEstablished(CommonsSession s) { }
            public void connectionLost(CommonsSession s, Exception cause) { }
        });
        SwingUtilities.invokeAndWait(s::startLogon);
        SessionTest.until(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof LoginDialog && w.isVisible()) { ((JDialog)w).getRootPane().getDefaultButton().doClick(); return true; }
            return false;
        });
        return s;
    }
}
