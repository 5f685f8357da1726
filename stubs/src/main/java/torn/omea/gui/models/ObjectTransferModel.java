/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models;

/** A model whose data may be in transfer (from the server) or may have failed to come. */
public interface ObjectTransferModel {

    int READY = 0, TRANSFERRING = 1, FAILED = 2;

    int getTransferState();

    void addTransferListener(ObjectTransferListener listener);

    void removeTransferListener(ObjectTransferListener listener);
}
