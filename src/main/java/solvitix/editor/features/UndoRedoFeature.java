/*
 * Keeps the undo history in an UndoRedoManager stored as a property of the shown document, so the
 * history goes with the document and not with the editor. Binding moves the shared change listener
 * to the manager of the current document, applies the "undo-limit" preference and refreshes
 * whether the two actions are enabled. Binding is redone when the component gets another document
 * and when the limit preference reports a change.
 */
package solvitix.editor.features;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import torn.editor.undo.UndoRedoManager;
import torn.prefs.Preferences;
import torn.util.Disposables;

/**
 * Undo (Ctrl+Z) and redo (Ctrl+Y) of the document the text component shows: every document keeps its own
 * history, at most misc "undo-limit" edits long.
 */
public class UndoRedoFeature {

    private static final String MANAGER = "undo-redo-manager"; // no I18N

    public final Action undoAction;
    public final Action redoAction;

    private final JTextComponent textComponent;
    private final Preferences node;
    /**
     * One listener instance is both added and removed, so a rebind detaches exactly what it
     * attached.
     */
    private final ChangeListener updater = e -> update();
    /**
     * The manager of the document bound last; bind replaces it.
     */
    private UndoRedoManager manager;

    public UndoRedoFeature(JTextComponent textComponent, Preferences node, Disposables disposables) {
        this.textComponent = textComponent;
        this.node = node;
        undoAction = CopyPasteActions.action("editor.undo", KeyEvent.VK_Z, CopyPasteActions.CTRL, this, "undo"); // no I18N
        redoAction = CopyPasteActions.action("editor.redo", KeyEvent.VK_Y, CopyPasteActions.CTRL, this, "redo"); // no I18N
        textComponent.addPropertyChangeListener("document", e -> bind()); // no I18N
        // A null event is treated like a change of the limit, so the whole binding is redone.
        EditorPropertiesHandler.listen(node, e -> {if (e == null || "undo-limit".equals(e.getKey())) bind();}, disposables); // no I18N
        if (disposables != null) // the document and its manager may outlive the editor
            disposables.add(() -> manager.removeChangeListener(updater));
    }

    public void undo() {
        manager.undo();
    }

    public void redo() {
        manager.redo();
    }

    private void bind() {
        // Detach from the previous document's manager first; otherwise its edits would keep
        // enabling these actions.
        if (manager != null)
            manager.removeChangeListener(updater);
        manager = getManager(textComponent.getDocument());
        // The limit is set again on each bind, so a manager shared by several editors takes the
        // latest value; 100 is the fallback passed when the preference has no value.
        manager.setLimit(EditorPropertiesHandler.getInt(node, "undo-limit", 100));
        manager.addChangeListener(updater);
        // The new manager may already hold history from earlier editing, so the actions are
        // refreshed at once.
        update();
    }

    private void update() {
        undoAction.setEnabled(manager.canUndo());
        redoAction.setEnabled(manager.canRedo());
    }

    private static UndoRedoManager getManager(Document doc) {
        UndoRedoManager manager = (UndoRedoManager) doc.getProperty(MANAGER);
        if (manager == null) {
            // The manager is stored on the document, so every feature bound to that document
            // shares one history.
            doc.putProperty(MANAGER, manager = new UndoRedoManager());
            // It is registered only when it is created, so edits are not recorded twice when the
            // document is bound again.
            doc.addUndoableEditListener(manager);
        }
        return manager;
    }

    /** Forgets the history of the document. */
    public static void clear(Document doc) {
        // Unlike getManager, this never creates a manager; a document without history is left as
        // it is.
        UndoRedoManager manager = (UndoRedoManager) doc.getProperty(MANAGER);
        if (manager != null)
            manager.discardAllEdits();
    }
}
