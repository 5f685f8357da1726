/*
 * While the switch is on, the component's own insert-tab action replaces the editor kit's and
 * inserts spaces up to the next tab stop instead of a tab; tab-size is read on each key press, so
 * a change applies at once.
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
 * Tab inserts spaces up to the next tab stop (misc "replace-tabs-with-spaces", stops every "tab-size" columns).
 */
public class ReplaceTabsWithSpacesFeature {

    public static void install(final JTextComponent textComponent, final Preferences node, Disposables disposables) {
        final TextAction action = new TextAction(DefaultEditorKit.insertTabAction) {
            public void actionPerformed(ActionEvent e) {
                if (textComponent.isEditable())
                    textComponent.replaceSelection(getSpaces(textComponent.getDocument(), textComponent.getSelectionStart(),
                            EditorPropertiesHandler.getInt(node, "tab-size", 4)));
            }
        };
        EditorPropertiesHandler.listen(node, e -> EditorPropertiesHandler.switchAction(textComponent,
                DefaultEditorKit.insertTabAction, action, node.getBoolean("replace-tabs-with-spaces", false)), disposables);
    }

    /** The spaces that take the offset to the next tab stop; tabs before it count to their stops. */
    static String getSpaces(Document doc, int offset, int tabSize) {
        Element root = doc.getDefaultRootElement();
        int start = root.getElement(root.getElementIndex(offset)).getStartOffset();
        int column = 0;
        try {
            for (char ch : doc.getText(start, offset - start).toCharArray())
                column = ch == '\t' ? (column / tabSize + 1) * tabSize : column + 1;
        } catch (BadLocationException e) {
            // column 0
        }
        // At least one space for a positive tabSize: column 5 with tabSize 4 gives 3 spaces,
        // column 8 gives 4.
        return " ".repeat(tabSize - column % tabSize);
    }
}
