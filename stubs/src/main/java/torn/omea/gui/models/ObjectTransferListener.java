/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models;

/** Told on the event dispatch thread. */
public interface ObjectTransferListener {

    void transferStarted();

    void transferCompleted();

    void transferFailed();

    void transferError(Exception error);
}
