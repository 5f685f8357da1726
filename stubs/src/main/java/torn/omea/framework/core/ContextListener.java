/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.core;

import torn.omea.framework.transaction.TransactionNotice;

/** Called on the event dispatch thread. */
public interface ContextListener {

    void transactionCommited(TransactionNotice notice);

    void contextOpened();

    void contextClosed();
}
