/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Keeps the changes made by the registered editors to the items they edit, until they are
 * saved or revoked. Subclasses load and store the content of an item per content type.
 */
public abstract class EditContext {
    /** Marks a change still held by the editor showing the item. */
    private static final Object LIVE = new Object();

    private final ArrayList<AbstractEditor> editors = new ArrayList<AbstractEditor>();
    /** item -> (content type -> changed content, or LIVE) */
    private final Map<Object, Map<String, Object>> changes = new LinkedHashMap<Object, Map<String, Object>>();
    private final EventListenerList listeners = new EventListenerList();
    private boolean loading;

    protected abstract Object load(Object item, String contentType) throws StorageException;

    /** Stores the changed contents (content type -> content) of one item. */
    protected abstract void store(Object item, Map<String, Object> contents) throws StorageException;

    public void register(AbstractEditor editor) {
        editor.context = this;
        editors.add(editor);
    }

    public void unregister(AbstractEditor editor) {
        keepChanges(editor);
        editors.remove(editor);
        editor.context = null;
    }

    /** Shows the item in the editor: its unsaved changes if any, else the stored content. */
    public void setEditedItem(AbstractEditor editor, Object item) throws StorageException {
        keepChanges(editor);
        Map<String, Object> m = changes.get(item);
        String type = editor.getContentType();
        Object content = m != null && m.containsKey(type) ? m.get(type) : load(item, type);
        if (content == LIVE) {
            content = editorOf(item, type).getContent();
        }
        show(editor, item, content);
        if (m != null && m.containsKey(type)) {
            m.put(type, LIVE);
        }
    }

    public void clearEditedItem(AbstractEditor editor) {
        keepChanges(editor);
        loading = true;
        try {
            editor.clearContent();
        } finally {
            loading = false;
        }
    }

    public boolean isItemModified(Object item) {
        return changes.containsKey(item);
    }

    public void saveChanges(Object item) throws StorageException {
        if (saveItem(item)) {
            fire(0, item);
        }
    }

    public void revokeChanges(Object item) throws StorageException {
        changes.remove(item);
        reload(item, true);
        fire(1, item);
    }

    /** Shows the stored content again in the editors of the item that hold no changes. */
    public void reloadItem(Object item) throws StorageException {
        reload(item, false);
        fire(2, item);
    }

    public void reloadAllItems() throws StorageException {
        reload(null, false);
        fire(7, null);
    }

    /** The item no longer exists: its changes are dropped and its editors cleared. */
    public void removeItem(Object item) {
        changes.remove(item);
        for (AbstractEditor editor : new ArrayList<AbstractEditor>(editors)) {
            if (item.equals(editor.getEditedItem())) {
                clearEditedItem(editor);
            }
        }
        fire(3, item);
    }

    public void addEditContextListener(EditContextListener l) {
        listeners.add(EditContextListener.class, l);
    }

    public void removeEditContextListener(EditContextListener l) {
        listeners.remove(EditContextListener.class, l);
    }

    /** Told whenever an item becomes modified or unmodified. */
    public void addModificationStateListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    void contentChanged(AbstractEditor editor) {
        Object item = editor.getEditedItem();
        if (loading || item == null) {
            return;
        }
        Map<String, Object> m = changes.get(item);
        if (m == null) {
            changes.put(item, m = new HashMap<String, Object>());
        }
        if (m.put(editor.getContentType(), LIVE) == null && m.size() == 1) {
            fire(4, item);
        }
    }

    private boolean saveItem(Object item) throws StorageException {
        Map<String, Object> m = changes.get(item);
        if (m == null) {
            return false;
        }
        HashMap<String, Object> contents = new HashMap<String, Object>();
        for (Map.Entry<String, Object> e : m.entrySet()) {
            Object content = e.getValue();
            if (content == LIVE) {
                AbstractEditor editor = editorOf(item, e.getKey());
                content = editor == null ? null : editor.getContent();
            }
            contents.put(e.getKey(), content);
        }
        store(item, contents);
        changes.remove(item);
        return true;
    }

    private void reload(Object item, boolean all) throws StorageException {
        for (AbstractEditor editor : new ArrayList<AbstractEditor>(editors)) {
            Object edited = editor.getEditedItem();
            if (edited != null && (item == null || item.equals(edited))
                    && (all || !isItemModified(edited))) {
                show(editor, edited, load(edited, editor.getContentType()));
            }
        }
    }

    private void show(AbstractEditor editor, Object item, Object content) {
        loading = true;
        try {
            editor.setContent(item, content);
        } finally {
            loading = false;
        }
    }

    /** Takes a change out of the editor before it shows another item. */
    private void keepChanges(AbstractEditor editor) {
        Object item = editor.getEditedItem();
        Map<String, Object> m = item == null ? null : changes.get(item);
        if (m != null && m.get(editor.getContentType()) == LIVE) {
            m.put(editor.getContentType(), editor.getContent());
        }
    }

    private AbstractEditor editorOf(Object item, String type) {
        for (AbstractEditor editor : editors) {
            if (item.equals(editor.getEditedItem()) && type.equals(editor.getContentType())) {
                return editor;
            }
        }
        return null;
    }

    private void fire(int kind, Object item) {
        EditContextEvent e = new EditContextEvent(this, item);
        Object[] l = listeners.getListenerList();
        for (int i = l.length - 2; i >= 0; i -= 2) {
            if (l[i] == ChangeListener.class) {
                if (kind != 2 && kind != 7) {
                    ((ChangeListener) l[i + 1]).stateChanged(new ChangeEvent(this));
                }
                continue;
            }
            EditContextListener c = (EditContextListener) l[i + 1];
            switch (kind) {
                case 0: c.changesSaved(e); break;
                case 1: c.changesRevoked(e); break;
                case 2: c.itemReloaded(e); break;
                case 3: c.itemDeleted(e); break;
                case 4: c.itemModified(e); break;
                default: c.allItemsReloaded(e);
            }
        }
    }
}
