/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models.trees;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** A tree of objects under ROOT, built by addChild; a Swing TreeModel. */
public class ObjectTreeModel implements TreeModel {

    public static final Object ROOT = "<root>";

    private final Map<Object, List<Object>> children = new HashMap<Object, List<Object>>();
    private final Map<Object, Object> parents = new HashMap<Object, Object>();
    private final EventListenerList listeners = new EventListenerList();

    public void addChild(Object parent, Object child) {
        List<Object> list = children.get(parent);
        if (list == null)
            children.put(parent, list = new ArrayList<Object>());
        list.add(child);
        parents.put(child, parent);
        LinkedList<Object> path = new LinkedList<Object>();
        for (Object node = parent; node != null; node = parents.get(node))
            path.addFirst(node);
        TreeModelEvent event = new TreeModelEvent(this, new TreePath(path.toArray()), new int[] {list.size() - 1}, new Object[] {child});
        for (TreeModelListener listener : listeners.getListeners(TreeModelListener.class))
            listener.treeNodesInserted(event);
    }

    public Object getRoot() {
        return ROOT;
    }

    public Object getChild(Object parent, int index) {
        return children.get(parent).get(index);
    }

    public int getChildCount(Object parent) {
        List<Object> list = children.get(parent);
        return list == null ? 0 : list.size();
    }

    public boolean isLeaf(Object node) {
        return node != ROOT && getChildCount(node) == 0;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public int getIndexOfChild(Object parent, Object child) {
        List<Object> list = children.get(parent);
        return list == null ? -1 : list.indexOf(child);
    }

    public void addTreeModelListener(TreeModelListener listener) {
        listeners.add(TreeModelListener.class, listener);
    }

    public void removeTreeModelListener(TreeModelListener listener) {
        listeners.remove(TreeModelListener.class, listener);
    }
}
