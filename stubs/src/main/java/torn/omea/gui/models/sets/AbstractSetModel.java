/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models.sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.TransferSupport;
import torn.omea.utils.JavaUtils;

/** Members kept in memory; changes may come from any thread, listeners are told on the event dispatch thread. */
public abstract class AbstractSetModel<T> extends TransferSupport implements ObjectSetModel<T> {

    private final ObjectSpace<T> space;
    private final Set<T> objects = new LinkedHashSet<T>();
    private final List<ObjectSetListener<T>> listeners = new CopyOnWriteArrayList<ObjectSetListener<T>>();

    protected AbstractSetModel(ObjectSpace<T> space) {
        this.space = space;
    }

    public ObjectSpace<T> getSpace() {
        return space;
    }

    public synchronized Collection<T> getObjects() {
        return new ArrayList<T>(objects);
    }

    public synchronized int getObjectCount() {
        return objects.size();
    }

    public synchronized boolean contains(Object object) {
        return objects.contains(object);
    }

    public void addObjectSetListener(ObjectSetListener<T> listener) {
        listeners.add(listener);
    }

    public void removeObjectSetListener(ObjectSetListener<T> listener) {
        listeners.remove(listener);
    }

    /** Makes the members these, telling what left, joined and (of the changed ones) stayed. */
    protected void setContent(Collection<T> content, Collection<T> changed) {
        final List<T> added = new ArrayList<T>(), removed = new ArrayList<T>(), kept = new ArrayList<T>();
        synchronized (this) {
            for (T object : objects)
                if (!content.contains(object))
                    removed.add(object);
            for (T object : content)
                if (!objects.contains(object))
                    added.add(object);
            for (T object : changed)
                if (objects.contains(object) && content.contains(object))
                    kept.add(object);
            objects.clear();
            objects.addAll(content);
        }
        JavaUtils.onEdt(new Runnable() {
            public void run() {
                for (ObjectSetListener<T> listener : listeners) {
                    if (!removed.isEmpty())
                        listener.objectsRemoved(removed);
                    if (!added.isEmpty())
                        listener.objectsAdded(added);
                    if (!kept.isEmpty())
                        listener.objectsChanged(kept);
                }
            }
        });
    }
}
