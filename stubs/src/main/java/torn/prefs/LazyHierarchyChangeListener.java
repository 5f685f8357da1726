/* Stand-in for the maker's torn.prefs library (not available): written from its callers. */
package torn.prefs;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Gathers the changes of a hierarchy into one later call of the ChangeListener (on the Swing thread). */
public class LazyHierarchyChangeListener implements HierarchyChangeListener, Runnable {
    private final ChangeListener listener;
    private boolean pending;

    public LazyHierarchyChangeListener(ChangeListener listener) {
        this.listener = listener;
    }

    public synchronized void hierarchyChanged(PreferenceChangeEvent event) {
        if (!pending) {
            pending = true;
            SwingUtilities.invokeLater(this);
        }
    }

    public void run() {
        synchronized (this) {
            pending = false;
        }
        listener.stateChanged(new ChangeEvent(this));
    }
}
