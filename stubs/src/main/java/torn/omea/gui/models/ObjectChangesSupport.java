/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import torn.omea.gui.ObjectSpace;
import torn.omea.utils.JavaUtils;

/** Keeps ObjectChangesListeners and tells them on the event dispatch thread. */
public class ObjectChangesSupport<T> {

    private final ObjectSpace<T> space;
    private final List<ObjectChangesListener<? super T>> listeners = new CopyOnWriteArrayList<ObjectChangesListener<? super T>>();

    public ObjectChangesSupport(ObjectSpace<T> space) {
        this.space = space;
    }

    public ObjectSpace<T> getSpace() {
        return space;
    }

    public void addObjectChangesListener(ObjectChangesListener<? super T> listener) {
        listeners.add(listener);
    }

    public void removeObjectChangesListener(ObjectChangesListener<? super T> listener) {
        listeners.remove(listener);
    }

    public void objectChanged(final T object) {
        JavaUtils.onEdt(new Runnable() {
            public void run() {
                for (ObjectChangesListener<? super T> listener : listeners)
                    listener.objectChanged(object);
            }
        });
    }

    public void allObjectsChanged() {
        JavaUtils.onEdt(new Runnable() {
            public void run() {
                for (ObjectChangesListener<? super T> listener : listeners)
                    listener.allObjectsChanged();
            }
        });
    }
}
