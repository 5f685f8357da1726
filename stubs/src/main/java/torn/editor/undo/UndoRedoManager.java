/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.undo;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/** An UndoManager telling its change listeners whenever what can be undone or redone changes. */
public class UndoRedoManager extends UndoManager {
    private final EventListenerList listeners = new EventListenerList();

    public void addChangeListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(ChangeListener.class, l);
    }

    public boolean addEdit(UndoableEdit edit) {
        boolean added = super.addEdit(edit);
        fireStateChanged();
        return added;
    }

    /** Does nothing when there is nothing to undo. */
    public void undo() {
        if (canUndo()) {
            super.undo();
            fireStateChanged();
        }
    }

    public void redo() {
        if (canRedo()) {
            super.redo();
            fireStateChanged();
        }
    }

    public void discardAllEdits() {
        super.discardAllEdits();
        fireStateChanged();
    }

    private void fireStateChanged() {
        for (ChangeListener l : listeners.getListeners(ChangeListener.class)) {
            l.stateChanged(new ChangeEvent(this));
        }
    }
}
