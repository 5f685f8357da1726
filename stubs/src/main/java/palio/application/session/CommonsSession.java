/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.session;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CommonsSession {
    protected SessionSource source;
    private final List<SessionListener> listeners = new CopyOnWriteArrayList<SessionListener>();

    private final String name;

    public CommonsSession(SessionSource source) {this.source=source; name=source.getName();}

    /** The name of the source the session was opened from (the login swaps the source). */
    public String getName() {return name;}

    public abstract boolean isConnected();

    public abstract void closeSession();

    public void addSessionListener(SessionListener l) {listeners.add(l);}

    protected void fireSessionOpened() {for(SessionListener l : listeners) l.sessionOpened(this);}
    protected void fireSessionClosed() {for(SessionListener l : listeners) l.sessionClosed(this);}
    protected void fireConnectionEstablished() {for(SessionListener l : listeners) l.connectionEstablished(this);}
    protected void fireConnectionLost(Exception cause) {for(SessionListener l : listeners) l.connectionLost(this,cause);}
}
