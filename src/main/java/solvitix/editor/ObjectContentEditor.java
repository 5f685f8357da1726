/*
 * Links an edit context to a syntax-colouring text pane for editing the content string of objects.
 * The inner Bridge is registered with the context as the "CONTENT" editor. Its setContent fetches
 * the object's shared document from DocumentSharingContext, writes the given text into it when it
 * differs and shows it in the TextEditor, and its document listener reports edits back through
 * fireContentChanged. startEditing and stopEditing forward to the context with the bridge as the
 * editor. TextEditor builds the pane, gutter, features, key bindings and popup menu, and holds the
 * disposables of the features.
 */
package solvitix.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleContext;

import solvitix.editor.features.BrowseSymbolAtCursor;
import solvitix.editor.features.Features;
import solvitix.editor.features.SyntaxHighlightingFeature;
import solvitix.editor.features.ToolTipResolver;
import solvitix.editor.features.i18n.InternationalizationUsingModuleLang;
import solvitix.project.Session;
import solvitix.util.DescriptionResolver;
import solvitix.util.Utils;

import palio.application.util.MenuCapable;
import palio.application.util.Messages;

import torn.editor.context.AbstractEditor;
import torn.editor.context.EditContext;
import torn.editor.context.StorageException;
import torn.editor.gutter.Gutter;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.editors.Editor;
import torn.prefs.Preferences;
import torn.util.Disposable;
import torn.util.Disposables;

/**
 * Edits the content (text of the tag) of objects in an EditContext, content type "CONTENT" (a String):
 * every object gets its shared document (DocumentSharingContext) shown in one TextEditor.
 */
public class ObjectContentEditor implements Editor, Disposable {

    private final Session session;
    private final EditContext editContext;
    private final TextEditor textEditor;
    private final DocumentSharingContext documents;
    /**
     * The one editor this instance registers; it also listens to whichever document is shown.
     */
    private final Bridge bridge = new Bridge();

    /** @param browser opens objects for the browse symbol action; none when null */
    public ObjectContentEditor(Session session, EditContext editContext, BrowseRequestHandler browser) {
        this.session = session;
        this.editContext = editContext;
        // With a browser, its describer is reused, so tool tips and browsing describe symbols
        // through one resolver.
        textEditor = new TextEditor(session, browser != null ? browser.describer : new DescriptionResolver(session), browser);
        // Shared documents are created with the text editor's style context, so the text editor
        // has to exist first.
        documents = new DocumentSharingContext(session, textEditor.styleContext, editContext);
        editContext.register(bridge);
        // Registering and then clearing shows the empty, read-only document until the context sets
        // an item.
        bridge.clearContent();
    }

    public TextEditor getTextEditor() {
        return textEditor;
    }

    public Component getPane() {
        return textEditor.getPane();
    }

    public void startEditing(Object item) {
        try {
            editContext.setEditedItem(bridge, item);
        } catch (StorageException ex) {
            // After a storage failure is reported, the context is asked to clear the bridge's
            // edited item.
            Messages.showErrorMessage(ex);
            editContext.clearEditedItem(bridge);
        }
    }

    public void stopEditing() {
        editContext.clearEditedItem(bridge);
    }

    public void cancelEditing() {
        // no action
    }

    /**
     * The bridge is unregistered first, so the context no longer reaches it while documents and
     * features are disposed.
     */
    public void dispose() {
        editContext.unregister(bridge);
        documents.dispose();
        textEditor.dispose();
    }

    private static String text(Document doc) {
        try {
            return doc.getText(0, doc.getLength());
        } catch (BadLocationException e) {
            // The range 0..length is valid at the time of the call, so a failure is rethrown as an
            // unchecked error.
            throw new IllegalStateException(e);
        }
    }

    final class Bridge extends AbstractEditor implements DocumentListener, Runnable {
        Object item;
        /** The text the context knows the document to have: a change back to it (e.g. a reload) is none. */
        String known = "";
        /**
         * True while a run() is queued on the event thread: changed sets it and run clears it.
         */
        boolean pending;

        public String getContentType() {
            return "CONTENT"; // no I18N
        }

        public Object getEditedItem() {
            return item;
        }

        public Object getContent() {
            return text(textEditor.getTextComponent().getDocument());
        }

        public void setContent(Object itemID, Object content) {
            item = itemID;
            // known is set before the document is touched: when the text differs, the edits from
            // Utils.setText queue a run() that finds the text equal to known and fires nothing, so
            // loading content is not reported as a change.
            known = content == null ? "" : (String) content;
            Document doc = documents.getSharedDocument(itemID, getType(itemID), known);
            if (!text(doc).equals(known))
                Utils.setText(doc, known);
            show(doc);
        }

        public void clearContent() {
            item = null;
            // The document for no item is shown with a null object, so TextEditor makes it
            // read-only.
            show(documents.getSharedDocument(null, null, null));
        }

        private void show(Document doc) {
            // The listener leaves the old document first; otherwise edits in a document no longer
            // shown would still be reported for the current item.
            textEditor.getTextComponent().getDocument().removeDocumentListener(this);
            textEditor.setDocument(doc, (OmeaObjectId) item);
            doc.addDocumentListener(this);
        }

        private Long getType(Object itemID) {
            try {
                // The object's "object-type" reference is read through the session's context, and
                // its pool key is taken as the Long type; a missing reference or any OmeaException
                // gives 0.
                OmeaObjectId type = session.palio().context().get((OmeaObjectId) itemID).getReference("object-type");
                return type == null ? 0L : (Long) ((SimplePool.Id) type).getKey();
            } catch (OmeaException e) {
                return 0L;
            }
        }

        public void insertUpdate(DocumentEvent e) {
            changed();
        }

        public void removeUpdate(DocumentEvent e) {
            changed();
        }

        public void changedUpdate(DocumentEvent e) {
            // styles only
        }

        /** An edit is told to the context once over (a replacement is a removal and an insertion). */
        private void changed() {
            // A replacement fires a removal and then an insertion; only the first queues run(), so
            // both are reported once.
            if (!pending) {
                pending = true;
                SwingUtilities.invokeLater(this);
            }
        }

        public void run() {
            pending = false;
            String text = text(textEditor.getTextComponent().getDocument());
            // Nothing fires without an item, or when the text equals known, e.g. after the edits
            // setContent itself makes.
            if (item != null && !text.equals(known)) {
                known = text;
                fireContentChanged();
            }
        }
    }

    /**
     * The text pane with its gutter and the editor features; it shows one document at a time, the client property
     * "content" holding the id of the object whose content it is.
     */
    public static class TextEditor implements Disposable {

        /**
         * Read at each tool-tip request, so switching the preference takes effect at once.
         */
        private static final Preferences facilities = Preferences.getGlobalInstance().node("/gui/facilities"); // no I18N
        /**
         * Names of the popup entries in order; null stands for a separator.
         */
        private static final String[] MENU = {"undo", "redo", null, "cut-to-clipboard", "copy-to-clipboard", // no I18N
            "paste-from-clipboard", null, "find-text", "find-next", "search-and-replace", "go-to-line", null, // no I18N
            "shift-line-left", "shift-line-right", "comment", "commentBlock", "jump-to-related-token", // no I18N
            "browse-symbol-at-cursor", "lang-i18n", null, "line-numbering-menu", "line-wrap-menu", // no I18N
            "quick-font-size-adjust-menu", "html-text-conversion-menu"}; // no I18N

        private final Disposables disposables = new Disposables();
        private final JEditorPane textPane = new JEditorPane() {
            // Tips come from the resolver kept in the "tool-tip-resolver" client property, and
            // only when one is set and the preference is true (default true).
            public String getToolTipText(MouseEvent e) {
                ToolTipResolver resolver = (ToolTipResolver) getClientProperty("tool-tip-resolver"); // no I18N
                return resolver != null && facilities.getBoolean("smart-tool-tips-enabled", true) ? resolver.getToolTipText(e) : null;
            }

            // A new menu is built at each request, so it shows the current actions and client
            // properties.
            public JPopupMenu getComponentPopupMenu() {
                return createPopupMenu();
            }
        };
        final StyleContext styleContext;
        private final JPanel pane = new JPanel(new BorderLayout());

        public TextEditor(Session session, DescriptionResolver describer, BrowseRequestHandler browser) {
            Preferences text = Preferences.getGlobalInstance().node("/gui/editor/text-appeareance"); // no I18N
            // The text-appearance preferences and their "syntax" node feed the style context; what
            // it registers is kept in disposables.
            styleContext = SyntaxHighlightingFeature.createStyleContext(text.node("syntax"), text, disposables); // no I18N
            Gutter gutter = new Gutter();
            Features.installAllFeatures(session, textPane, styleContext, gutter, describer, disposables);

            ActionMap actions = textPane.getActionMap();
            // Without a browser the action is absent, and the popup menu skips its entry.
            if (browser != null)
                actions.put("browse-symbol-at-cursor", new BrowseSymbolAtCursor(textPane, browser)); // no I18N
            actions.put("lang-i18n", new InternationalizationUsingModuleLang(textPane, session)); // no I18N
            // Each action that has an accelerator is bound to that key in the pane's input map;
            // this runs after all actions are put, so the browse and lang actions get their keys
            // too.
            for (Object key : actions.keys()) {
                KeyStroke stroke = (KeyStroke) actions.get(key).getValue(Action.ACCELERATOR_KEY);
                if (stroke != null)
                    textPane.getInputMap().put(stroke, key);
            }

            pane.add(gutter, BorderLayout.WEST);
            pane.add(new JScrollPane(textPane), BorderLayout.CENTER);
        }

        JPopupMenu createPopupMenu() {
            JPopupMenu menu = new JPopupMenu();
            for (String name : MENU) {
                // A name is looked up in the action map first and, failing an Action, in the
                // client properties as a MenuCapable that builds its own menu element; a name
                // matching neither is left out.
                Object element = name == null ? null : textPane.getActionMap().get(name);
                if (name == null)
                    menu.addSeparator();
                else if (element instanceof Action)
                    menu.add((Action) element);
                else if ((element = textPane.getClientProperty(name)) instanceof MenuCapable)
                    menu.add(((MenuCapable) element).createMenuElement());
            }
            return menu;
        }

        public JTextComponent getTextComponent() {
            return textPane;
        }

        public Component getPane() {
            return pane;
        }

        /** Shows the document, the content of the object (none: null). */
        public void setDocument(Document document, OmeaObjectId object) {
            // The shown object's id is kept in this property; with no object the pane is
            // read-only.
            textPane.putClientProperty("content", object); // no I18N
            textPane.setDocument(document);
            textPane.setEditable(object != null);
        }

        public void dispose() {
            disposables.disposeAll();
        }
    }
}
