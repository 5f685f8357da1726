/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.functions;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectFunctionModel;

/** A function whose results never change: it has no changes to tell. */
public abstract class StaticFunction<T, R> implements ObjectFunctionModel<T, R> {

    private final ObjectSpace<T> parameterSpace;
    private final ObjectSpace<R> resultSpace;

    public StaticFunction(ObjectSpace<T> parameterSpace, ObjectSpace<R> resultSpace) {
        this.parameterSpace = parameterSpace;
        this.resultSpace = resultSpace;
    }

    public ObjectSpace<T> getParameterSpace() {
        return parameterSpace;
    }

    public ObjectSpace<R> getResultSpace() {
        return resultSpace;
    }

    public void addObjectChangesListener(ObjectChangesListener<? super T> listener) {
    }

    public void removeObjectChangesListener(ObjectChangesListener<? super T> listener) {
    }
}
