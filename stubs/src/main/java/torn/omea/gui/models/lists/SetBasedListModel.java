/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models.lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;

import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferListener;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.sets.ObjectSetListener;
import torn.omea.gui.models.sets.ObjectSetModel;

/** The members of a set, sorted by the comparator over the key function's results. */
public class SetBasedListModel<T> extends AbstractListModel<T> implements ObjectListModel<T>, ObjectSetListener<T>, ObjectChangesListener<Object> {

    private final ObjectSetModel<T> set;
    private final ObjectFunctionModel<? super T, ?> key;
    private final Comparator comparator;
    private List<T> elements = new ArrayList<T>();

    public SetBasedListModel(ObjectSetModel<T> set, ObjectFunctionModel<? super T, ?> key, Comparator comparator) {
        this.set = set;
        this.key = key;
        this.comparator = comparator;
        set.addObjectSetListener(this);
        key.addObjectChangesListener(this);
        sort();
    }

    private void sort() {
        final Map<T, Object> keys = new HashMap<T, Object>();
        List<T> sorted = new ArrayList<T>(set.getObjects());
        for (T object : sorted)
            try {
                keys.put(object, key.getResult(object));
            } catch (ResultUnavailableException e) {
                keys.put(object, null);
            }
        Collections.sort(sorted, new Comparator<T>() {
            public int compare(T a, T b) {
                return comparator.compare(keys.get(a), keys.get(b));
            }
        });
        int oldSize = elements.size();
        elements = sorted;
        if (oldSize > 0)
            fireIntervalRemoved(this, 0, oldSize - 1);
        if (!sorted.isEmpty())
            fireIntervalAdded(this, 0, sorted.size() - 1);
    }

    public int getSize() {
        return elements.size();
    }

    public T getElementAt(int index) {
        return elements.get(index);
    }

    public int indexOf(Object object) {
        return elements.indexOf(object);
    }

    public int getTransferState() {
        return set.getTransferState();
    }

    public void addTransferListener(ObjectTransferListener listener) {
        set.addTransferListener(listener);
    }

    public void removeTransferListener(ObjectTransferListener listener) {
        set.removeTransferListener(listener);
    }

    public void objectsAdded(Collection<T> objects) {
        sort();
    }

    public void objectsRemoved(Collection<T> objects) {
        sort();
    }

    public void objectsChanged(Collection<T> objects) {
        sort();
    }

    public void objectChanged(Object object) {
        if (elements.contains(object))
            sort();
    }

    public void allObjectsChanged() {
        sort();
    }
}
