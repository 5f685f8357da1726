package palio.application.session;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class WorkspaceManagerTest {
    @Test
    public void closingTheActiveSessionClosesItAndLeavesNoneActive() {
        final List<String> events = new ArrayList<String>();
        CommonsSession session = new CommonsSession(new DefaultSessionSource("u","p","127.0.0.1",1,"demo")) {
            public boolean isConnected() {return true;}
            public void closeSession() {events.add("closed");}
        };
        WorkspaceManager.addWorkspaceListener(new WorkspaceListener<CommonsSession>() {
            public void sessionAdded(CommonsSession s) {events.add("added");}
            public void sessionRemoved(CommonsSession s) {events.add("removed");}
            public void activeSessionChanged(CommonsSession o, CommonsSession n) {events.add("active " + (n==null ? null : n.getName()));}
        });
        WorkspaceManager.setActiveSession(session);
        assertSame(session,WorkspaceManager.getActiveSession());
        WorkspaceManager.closeSession(session);
        assertNull(WorkspaceManager.getActiveSession());
        assertEquals("[added, active demo, closed, active null, removed]",events.toString());
    }
}
