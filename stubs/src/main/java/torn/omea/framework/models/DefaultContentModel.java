/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.models;

import java.util.LinkedHashMap;
import java.util.Map;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectChangesSupport;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.TransferSupport;

/** Functions by key; always ready; forwards the changes of its functions. */
public class DefaultContentModel<T> extends TransferSupport implements ObjectContentModel<T> {

    private final Map<String, ObjectFunctionModel<? super T, ?>> functions = new LinkedHashMap<String, ObjectFunctionModel<? super T, ?>>();
    private final ObjectChangesSupport<T> changes;
    private final ObjectChangesListener<Object> forwarder = new ObjectChangesListener<Object>() {
        public void objectChanged(Object object) {
            changes.objectChanged((T) object);
        }

        public void allObjectsChanged() {
            changes.allObjectsChanged();
        }
    };

    public DefaultContentModel(ObjectSpace<T> space) {
        changes = new ObjectChangesSupport<T>(space);
    }

    public void add(String key, ObjectFunctionModel<? super T, ?> function) {
        ObjectFunctionModel<? super T, ?> old = functions.put(key, function);
        if (old != null)
            old.removeObjectChangesListener(forwarder);
        function.addObjectChangesListener(forwarder);
    }

    public ObjectSpace<T> getSpace() {
        return changes.getSpace();
    }

    public Object getResult(String key, T object) {
        ObjectFunctionModel<? super T, ?> function = functions.get(key);
        try {
            return function == null ? null : function.getResult(object);
        } catch (ResultUnavailableException e) {
            return null;
        }
    }

    public void addObjectChangesListener(ObjectChangesListener<? super T> listener) {
        changes.addObjectChangesListener(listener);
    }

    public void removeObjectChangesListener(ObjectChangesListener<? super T> listener) {
        changes.removeObjectChangesListener(listener);
    }
}
