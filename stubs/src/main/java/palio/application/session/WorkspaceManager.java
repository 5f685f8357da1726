/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.session;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The open sessions of the application and the active one. */
@SuppressWarnings({"unchecked","rawtypes"})
public class WorkspaceManager {
    private static final List<WorkspaceListener> listeners = new CopyOnWriteArrayList<WorkspaceListener>();
    private static final List<CommonsSession> sessions = new ArrayList<CommonsSession>();
    private static CommonsSession activeSession;

    public static void addWorkspaceListener(WorkspaceListener<?> l) {listeners.add(l);}

    public static CommonsSession getActiveSession() {return activeSession;}

    public static void addSession(CommonsSession session) {
        if (sessions.contains(session)) return;
        sessions.add(session);
        for(WorkspaceListener l : listeners) l.sessionAdded(session);
    }

    /** Adds the session (if new) and makes it the active one. */
    public static void setActiveSession(CommonsSession session) {
        if (session!=null) addSession(session);
        CommonsSession old = activeSession;
        if (old==session) return;
        activeSession = session;
        for(WorkspaceListener l : listeners) l.activeSessionChanged(old,session);
    }

    public static void closeSession(CommonsSession session) {
        session.closeSession();
        if (!sessions.remove(session)) return;
        if (activeSession==session) setActiveSession(null);
        for(WorkspaceListener l : listeners) l.sessionRemoved(session);
    }
}
