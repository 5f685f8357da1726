/*
 * Stores the mark and dot of each caret move as a property of the shown document, and when the
 * component gets another document restores that document's stored mark and dot. Tracking the
 * current document keeps a caret event during the swap from being written to the new document.
 */
package solvitix.editor.features;

import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * One text component showing several documents in turn: each document keeps its own caret and selection.
 */
public class MultipleContentSupportFeature {

    private static final String CARET = "multiple-content-caret"; // no I18N

    public static void install(final JTextComponent textComponent) {
        final Document[] current = {textComponent.getDocument()};
        textComponent.addCaretListener(e -> {
            if (textComponent.getDocument() == current[0])
                current[0].putProperty(CARET, new int[]{e.getMark(), e.getDot()});
        });
        textComponent.addPropertyChangeListener("document", e -> { // no I18N
            Document doc = current[0] = textComponent.getDocument();
            int[] position = (int[]) doc.getProperty(CARET);
            if (position != null) {
                Caret caret = textComponent.getCaret();
                // Positions are clamped to the length, as the document may have shrunk since they
                // were stored; setting the mark first and then moveDot restores the selection.
                caret.setDot(Math.min(position[0], doc.getLength()));
                caret.moveDot(Math.min(position[1], doc.getLength()));
            }
        });
    }
}
