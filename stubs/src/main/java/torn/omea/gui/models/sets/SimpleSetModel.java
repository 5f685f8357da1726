/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models.sets;

import java.util.Collection;
import java.util.Collections;

import torn.omea.framework.core.ContextListener;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.queries.Query;
import torn.omea.framework.transaction.TransactionNotice;
import torn.omea.gui.models.Spaces;

/** The ids that a query selects from a context, evaluated again on every change of the context.
 *  In transfer while the context is not connected. */
public class SimpleSetModel extends AbstractSetModel<OmeaObjectId> implements OmeaObjectSetModel, ContextListener {

    private final OmeaContext context;
    private volatile Query query;

    public SimpleSetModel(OmeaContext context, Query query) {
        super(Spaces.<OmeaObjectId>omeaPool(query.getPool()));
        this.context = context;
        this.query = query;
        context.addContextListener(this);
        if (!context.isConnected())
            transferStarted();
        refresh();
    }

    public OmeaContext getContext() {
        return context;
    }

    public void setFilter(Query query) {
        this.query = query;
        refresh();
    }

    public void refresh() {
        evaluate(Collections.<OmeaObjectId>emptyList());
    }

    private void evaluate(Collection<OmeaObjectId> changed) {
        setContent(context.isConnected() ? query.evaluate(context) : Collections.<OmeaObjectId>emptyList(), changed);
    }

    public void transactionCommited(TransactionNotice notice) {
        evaluate(notice.getChangedObjects());
    }

    public void contextOpened() {
        refresh();
        transferCompleted();
    }

    public void contextClosed() {
        refresh();
        transferStarted();
    }
}
