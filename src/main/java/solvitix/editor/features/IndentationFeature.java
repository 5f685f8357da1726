/*
 * While auto-indent is on, the component's own insert-break action replaces the editor kit's, so
 * Enter inserts a line break followed by the leading blanks of the current line; when off, the
 * kit's action is used again.
 */
package solvitix.editor.features;

import java.awt.event.ActionEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import torn.prefs.Preferences;
import torn.util.Disposables;

/**
 * Enter starts the new line with the indentation of the current one (misc "auto-indent-enabled").
 */
public class IndentationFeature {

    public static void install(final JTextComponent textComponent, final Preferences node, Disposables disposables) {
        final TextAction action = new TextAction(DefaultEditorKit.insertBreakAction) {
            public void actionPerformed(ActionEvent e) {
                // A read-only component ignores Enter; a selection, if any, is replaced by the
                // break.
                if (textComponent.isEditable())
                    textComponent.replaceSelection("\n" + getIndentation(textComponent.getDocument(), textComponent.getSelectionStart()));
            }
        };
        EditorPropertiesHandler.listen(node, e -> EditorPropertiesHandler.switchAction(textComponent,
                DefaultEditorKit.insertBreakAction, action, node.getBoolean("auto-indent-enabled", true)), disposables);
    }

    /** The spaces and tabs that start the line of the offset, up to the offset. */
    static String getIndentation(Document doc, int offset) {
        Element root = doc.getDefaultRootElement();
        // Start offset of the line holding the offset, found through the root element's line
        // elements.
        int start = root.getElement(root.getElementIndex(offset)).getStartOffset();
        try {
            // Only text before the offset counts: for "  ab" with the caret after 'a' the result
            // is two spaces, and a caret inside the blanks gives only the blanks before it.
            String text = doc.getText(start, offset - start);
            int i = 0;
            while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '\t'))
                i++;
            return text.substring(0, i);
        } catch (BadLocationException e) {
            return "";
        }
    }
}
