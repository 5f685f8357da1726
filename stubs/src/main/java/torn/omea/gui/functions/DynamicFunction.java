/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.functions;

import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectChangesSupport;
import torn.omea.gui.models.ObjectFunctionModel;

/** A function whose results change: the changes it is told (as a listener) go on to its listeners. */
public abstract class DynamicFunction<T, R> implements ObjectFunctionModel<T, R>, ObjectChangesListener<T> {

    private final ObjectChangesSupport<T> changes = new ObjectChangesSupport<T>(null);

    public void addObjectChangesListener(ObjectChangesListener<? super T> listener) {
        changes.addObjectChangesListener(listener);
    }

    public void removeObjectChangesListener(ObjectChangesListener<? super T> listener) {
        changes.removeObjectChangesListener(listener);
    }

    public void objectChanged(T object) {
        changes.objectChanged(object);
    }

    public void allObjectsChanged() {
        changes.allObjectsChanged();
    }
}
