/*
 * Builds a popup menu with one entry per session id listed in the "sessions" setting, each
 * labelled from that session's own settings. Choosing an entry builds a Session from the same
 * settings and starts its logon. A listener makes that session the active one once it opens.
 * SessionAction shows a fresh popup under the clicked button on every click, so the menu reflects
 * the settings at that moment, and its name follows the session passed to setSession.
 */
package solvitix.modules.start;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;

import solvitix.Globals;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.session.CommonsSession;
import palio.application.session.DefaultSessionSource;
import palio.application.session.SessionListener;
import palio.application.session.WorkspaceManager;

import torn.util.ResourceManager;

/**
 * The sessions of the settings ("sessions": their ids; "session.&lt;id&gt;.name", host, port, instance, login,
 * password). A chosen one asks for the login; once logged in it becomes the active session, which gives it a frame.
 */
public class SessionsPane extends JPopupMenu {

    public SessionsPane() {
        // The ids are split on commas with no trimming, so "a, b" gives the id " b", whose
        // settings are then read as "session. b.*".
        for(final String id : Globals.getStringParameter("sessions").split(",")) {
            add(new AbstractAction(setting(id, "name") + " (" + setting(id, "login") + "@" + setting(id, "host") + ":" + setting(id, "port") + ")") {
                public void actionPerformed(ActionEvent e) {open(id);}
            });
        }
    }

    /**
     * Builds the key "session.<id>.<name>"; e.g. id "dev" and name "host" read "session.dev.host".
     */
    private static String setting(String id, String name) {
        return Globals.getStringParameter("session." + id + "." + name);
    }

    /**
     * Settings are read again at click time, not when the menu was built. The port must parse as
     * an int, or Integer.parseInt throws NumberFormatException before any logon starts.
     */
    private static void open(final String id) {
        Session session = new Session(new DefaultSessionSource(setting(id, "login"), setting(id, "password"),
            setting(id, "host"), Integer.parseInt(setting(id, "port")), setting(id, "instance")) {
            public String getName() {return setting(id, "name");}
        });
        // The listener is registered before startLogon, so it is in place whenever the opened
        // event fires; the other events are ignored.
        session.addSessionListener(new SessionListener() {
            public void sessionOpened(CommonsSession session) {WorkspaceManager.setActiveSession(session);}
            public void sessionClosed(CommonsSession session) {}
            public void connectionEstablished(CommonsSession session) {}
            public void connectionLost(CommonsSession session, Exception cause) {}
        });
        session.startLogon();
    }

    public static SessionAction getSessionsAction() {
        return new SessionAction();
    }

    /** Pops the sessions up under its button; shows the name of the frame's session. */
    public static class SessionAction extends AbstractAction {

        public SessionAction() {
            putValue(SHORT_DESCRIPTION, Language.getText("sessions.description"));
            putValue(SMALL_ICON, ResourceManager.getIcon("cool/sessions.gif"));
        }

        public void setSession(Session session) {
            putValue(NAME, session == null ? Language.getText("sessions.title") : session.getName());
        }

        public void actionPerformed(ActionEvent event) {
            Component button = (Component)event.getSource();
            // Anchored at y = the button's height, so the popup drops just below the button's
            // lower-left corner.
            new SessionsPane().show(button, 0, button.getHeight());
        }
    }
}
