/*
 * Browses the symbol under the caret of a syntax-highlighted text component by passing the token's
 * name to a BrowseRequestHandler as either an "object" or a "function" request. The action also
 * listens to caret moves and keeps its enabled state matched to the token under the caret. Caret
 * events are coalesced: the first one schedules a single re-check on the event thread, and further
 * events are ignored until that check has run.
 */
package solvitix.editor.features;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

import solvitix.editor.BrowseRequestHandler;
import solvitix.util.Language;

import torn.editor.syntax.SyntaxDocument;
import torn.editor.syntax.TokenInfo;
import torn.util.ResourceManager;

/**
 * Provides support to browse the symbol at cursor.
 * <p>
 * It uses a BrowseRequestHandler to work on it.
 */
public class BrowseSymbolAtCursor extends AbstractAction implements Runnable, CaretListener {

    private final JTextComponent textComponent;
    private final BrowseRequestHandler browseRequestHandler;

    /**
     * Constructs an action to browse a symbol.
     *
     * @param textComponent text component to observe the caret position changes.
     * @param browseRequestHandler browse request handler to process the browse symbol action.
     */
    public BrowseSymbolAtCursor(JTextComponent textComponent, BrowseRequestHandler browseRequestHandler) {
        super(Language.getText("editor.browse-symbol-at-cursor"));
        putValue("MenuItemIcon", ResourceManager.getIcon("actions/browse-symbol-at-cursor.gif")); // no I18N

        this.textComponent = textComponent;
        this.browseRequestHandler = browseRequestHandler;
        // The enabled state is computed once here, before the listener is registered, so the
        // action is correct before the first caret move.
        updateEnabled();
        textComponent.addCaretListener(this);
    }

    public void actionPerformed(ActionEvent evt) {
        SyntaxDocument doc = (SyntaxDocument) textComponent.getDocument();
        if (doc != null) {
            // The document is re-read on every call, so a document swapped into the component is
            // picked up.
            TokenInfo tokenHit = doc.getTokenInfoForPosition(textComponent.getCaretPosition());
            String tokenStyleName = tokenHit.getTokenStyle();

            // For invoked-object tokens the first two characters are not part of the name, so
            // token text "ab" is skipped and "abXyz" is browsed as "Xyz".
            if (tokenStyleName.equals("PalioObjectInvoked")) {
                String text = tokenHit.getTokenText();
                if (text.length() <= 2)
                    return;

                if (browseRequestHandler != null) {
                    browseRequestHandler.browse("object", text.substring(2));
                }

            } else if (tokenStyleName.equals("PalioMethod")) {
                String text = tokenHit.getTokenText();
                // Method tokens lose their first and last character, so "xfoox" is browsed as
                // "foo". The length check stops a one-character token, which would make substring
                // fail; a two-character token yields an empty name.
                if (text.length() <= 1)
                    return;

                text = text.substring(1, text.length() - 1);
                if (browseRequestHandler != null) {
                    browseRequestHandler.browse("function", text);
                }
            }
        }
    }

    // asynchronous caret updates
    private boolean pending = false;

    /**
     * The pending flag is only touched on the event thread, so at most one re-check is queued
     * however many caret events arrive.
     */
    public void caretUpdate(CaretEvent evt) {
        if (!pending) {
            SwingUtilities.invokeLater(this);
            pending = true;
        }
    }

    public void run() {
        updateEnabled();
        // Clearing the flag after the update lets the next caret event schedule a fresh check.
        pending = false;
    }

    private void updateEnabled() {
        SyntaxDocument doc = (SyntaxDocument) textComponent.getDocument();
        if (doc == null || doc.getTokenizer() == null) {
            setEnabled(false);
            return;
        }

        int position = textComponent.getCaretPosition();
        // A caret position of -1 disables the action instead of querying the document with it.
        if (position == -1) {
            setEnabled(false);
            return;
        }

        TokenInfo tokenHit = doc.getTokenInfoForPosition(position);
        String tokenStyleName = tokenHit.getTokenStyle();
        // The action is enabled only for the two token styles that actionPerformed knows how to
        // browse.
        setEnabled(tokenStyleName == "PalioObjectInvoked" || tokenStyleName == "PalioMethod");
    }
}
