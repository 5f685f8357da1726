/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.models;

import torn.omea.framework.core.ContextListener;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.StandardPool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.transaction.TransactionNotice;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.functions.DynamicFunction;
import torn.omea.gui.functions.StaticFunction;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferListener;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.TransferSupport;
import torn.omea.utils.JavaUtils;

public class OmeaModels {

    /** Runs onReady on the event dispatch thread once the model is ready (now if it is), or onFailed (if any)
     *  when its transfer fails. */
    public static void invokeWhenReady(final ObjectTransferModel model, final Runnable onReady, final Runnable onFailed) {
        if (model.getTransferState() != ObjectTransferModel.TRANSFERRING) {
            Runnable r = model.getTransferState() == ObjectTransferModel.READY ? onReady : onFailed;
            if (r != null)
                JavaUtils.onEdt(r);
            return;
        }
        model.addTransferListener(new ObjectTransferListener() {
            public void transferStarted() {
            }

            public void transferCompleted() {
                model.removeTransferListener(this);
                onReady.run();
            }

            public void transferFailed() {
                model.removeTransferListener(this);
                if (onFailed != null)
                    onFailed.run();
            }

            public void transferError(Exception error) {
            }
        });
    }

    /** In transfer while any part is, failed while any part failed (and none transfers), else ready;
     *  passes on the parts' errors. */
    public static ObjectTransferModel compoundTransferModels(final ObjectTransferModel[] parts) {
        final TransferSupport compound = new TransferSupport() {
            public int getTransferState() {
                int state = READY;
                for (ObjectTransferModel part : parts)
                    if (part.getTransferState() == TRANSFERRING || part.getTransferState() == FAILED && state == READY)
                        state = part.getTransferState();
                return state;
            }
        };
        ObjectTransferListener forwarder = new ObjectTransferListener() {
            public void transferStarted() {
                update();
            }

            public void transferCompleted() {
                update();
            }

            public void transferFailed() {
                update();
            }

            public void transferError(Exception error) {
                compound.transferError(error);
            }

            private void update() {
                int state = compound.getTransferState();
                if (state == ObjectTransferModel.READY)
                    compound.transferCompleted();
                else if (state == ObjectTransferModel.FAILED)
                    compound.transferFailed();
                else
                    compound.transferStarted();
            }
        };
        for (ObjectTransferModel part : parts)
            part.addTransferListener(forwarder);
        return compound;
    }

    /** The attribute or reference of the pool's objects in the context; changes with the context. */
    public static ObjectFunctionModel<OmeaObjectId, Object> attribute(final OmeaContext context, final StandardPool pool, final String name) {
        final DynamicFunction<OmeaObjectId, Object> function = new DynamicFunction<OmeaObjectId, Object>() {
            public ObjectSpace<OmeaObjectId> getParameterSpace() {
                return Spaces.omeaPool(pool);
            }

            public ObjectSpace<Object> getResultSpace() {
                return Spaces.javaClass(Object.class);
            }

            public Object getResult(OmeaObjectId id) throws ResultUnavailableException {
                try {
                    OmeaObject object = context.get(id, true);
                    if (object == null)
                        throw new ResultUnavailableException("No object " + id);
                    return pool.isReference(name) ? object.getReference(name) : object.getAttribute(name);
                } catch (OmeaException e) {
                    throw new ResultUnavailableException(e.getMessage());
                }
            }
        };
        context.addContextListener(new ContextListener() {
            public void transactionCommited(TransactionNotice notice) {
                for (OmeaObjectId id : notice.getChangedObjects())
                    if (id.getPool() == pool)
                        function.objectChanged(id);
            }

            public void contextOpened() {
                function.allObjectsChanged();
            }

            public void contextClosed() {
                function.allObjectsChanged();
            }
        });
        return function;
    }

    /** The key of the pool's objects. */
    public static ObjectFunctionModel<OmeaObjectId, Object> key(StandardPool pool) {
        return new StaticFunction<OmeaObjectId, Object>(Spaces.<OmeaObjectId>omeaPool(pool), Spaces.javaClass(Object.class)) {
            public Object getResult(OmeaObjectId id) {
                return id.getKey();
            }
        };
    }
}
