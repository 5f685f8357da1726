/*
 * Replaces the component's begin-line and select-to-begin-line actions with Home actions while the
 * "smart-home-enabled" preference is on, and switches them again each time the preference node
 * reports a change. Each Home action asks getHomeOffset for the target, starting from the caret,
 * then either moves the caret there or extends the selection to it.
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
 * Home goes to the first non-blank character of the line, and from there to the line start
 * (behavior "smart-home-enabled").
 */
public class SmartHomeKeyFeature {

    public static void install(final JTextComponent textComponent, final Preferences node, Disposables disposables) {
        // The two actions are made once, so the same instances are passed to switchAction on every
        // preference change.
        final TextAction move = new Home(DefaultEditorKit.beginLineAction, textComponent, false);
        final TextAction select = new Home(DefaultEditorKit.selectionBeginLineAction, textComponent, true);
        EditorPropertiesHandler.listen(node, e -> {
            boolean on = node.getBoolean("smart-home-enabled", true);
            EditorPropertiesHandler.switchAction(textComponent, DefaultEditorKit.beginLineAction, move, on);
            EditorPropertiesHandler.switchAction(textComponent, DefaultEditorKit.selectionBeginLineAction, select, on);
        }, disposables);
    }

    static class Home extends TextAction {
        final JTextComponent textComponent;
        final boolean select;

        Home(String name, JTextComponent textComponent, boolean select) {
            super(name);
            this.textComponent = textComponent;
            this.select = select;
        }

        /**
         * moveCaretPosition keeps the mark, so the selection grows from where it began;
         * setCaretPosition drops the mark.
         */
        public void actionPerformed(ActionEvent e) {
            int offset = getHomeOffset(textComponent.getDocument(), textComponent.getCaretPosition());
            if (select)
                textComponent.moveCaretPosition(offset);
            else
                textComponent.setCaretPosition(offset);
        }
    }

    /** The first non-blank offset of the line, or the line start when the offset is already there. */
    static int getHomeOffset(Document doc, int offset) {
        // The line holding the offset is found through the default root element.
        Element line = doc.getDefaultRootElement().getElement(doc.getDefaultRootElement().getElementIndex(offset));
        int start = line.getStartOffset();
        int first = start;
        try {
            // The end offset minus one leaves out the line's closing newline, so that newline
            // never counts as leading blank.
            String text = doc.getText(start, line.getEndOffset() - 1 - start);
            while (first - start < text.length() && Character.isWhitespace(text.charAt(first - start)))
                first++;
        } catch (BadLocationException e) {
            // If the document rejects the range, the caret goes to the line start.
            return start;
        }
        // Example: on the line "    x" starting at 10, first is 14, so a caret at 12 or 15 goes to
        // 14 and a caret at 14 goes to 10; on an all-blank line, first stops at the line end.
        return offset == first ? start : first;
    }
}
