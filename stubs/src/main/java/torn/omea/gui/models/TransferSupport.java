/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import torn.omea.utils.JavaUtils;

/** An ObjectTransferModel whose state is set by calling its listener methods (from any thread). */
public class TransferSupport implements ObjectTransferModel, ObjectTransferListener {

    private final List<ObjectTransferListener> listeners = new CopyOnWriteArrayList<ObjectTransferListener>();
    private volatile int state = READY;

    public int getTransferState() {
        return state;
    }

    public void addTransferListener(ObjectTransferListener listener) {
        listeners.add(listener);
    }

    public void removeTransferListener(ObjectTransferListener listener) {
        listeners.remove(listener);
    }

    public void transferStarted() {
        fire(TRANSFERRING, null);
    }

    public void transferCompleted() {
        fire(READY, null);
    }

    public void transferFailed() {
        fire(FAILED, null);
    }

    public void transferError(Exception error) {
        fire(-1, error);
    }

    private void fire(final int newState, final Exception error) {
        if (newState >= 0)
            state = newState;
        JavaUtils.onEdt(new Runnable() {
            public void run() {
                for (ObjectTransferListener listener : listeners)
                    if (newState == TRANSFERRING)
                        listener.transferStarted();
                    else if (newState == READY)
                        listener.transferCompleted();
                    else if (newState == FAILED)
                        listener.transferFailed();
                    else
                        listener.transferError(error);
            }
        });
    }
}
