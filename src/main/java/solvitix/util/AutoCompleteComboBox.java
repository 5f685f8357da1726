/*
 * Listens to its own editor's document. After each insertion it schedules, on the event thread, a
 * search for the first item that starts with the whole text. It appends that item's remainder and
 * selects it, so further typing replaces it. The completing flag marks the class's own edits so
 * the listener ignores them. startFromNeighborhood fills the editor directly with the item sharing
 * the longest prefix.
 */
package solvitix.util;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * A combo box whose editor completes the typed text with the first item starting with it.
 */
public class AutoCompleteComboBox extends JComboBox implements DocumentListener {

    private boolean completing;

    public AutoCompleteComboBox(ComboBoxModel model) {
        super(model);
        // The editor component must be a JTextComponent, or the cast in editor() fails.
        editor().getDocument().addDocumentListener(this);
    }

    private JTextComponent editor() {
        return (JTextComponent) getEditor().getEditorComponent();
    }

    /** The item sharing the longest beginning with the text (e.g. an object's code), its rest selected. */
    public void startFromNeighborhood(String text) {
        if (text == null) return;
        String best = null;
        int bestLength = -1;
        for (int i = 0; i < getItemCount(); i++) {
            String item = String.valueOf(getItemAt(i));
            int n = 0;
            while (n < item.length() && n < text.length() && item.charAt(n) == text.charAt(n)) n++;
            // Only a strictly longer match replaces best, so on a tie the earlier item wins.
            if (n > bestLength) {
                best = item;
                bestLength = n;
            }
        }
        // best stays null only when there are no items, since any item's count beats the starting
        // -1.
        if (best == null) return;
        completing = true;
        editor().setText(best);
        completing = false;
        // Selects the part past the common prefix; e.g. text "abx" with best "abcd" selects "cd".
        editor().select(bestLength, best.length());
    }

    public void insertUpdate(DocumentEvent e) {
        if (completing || !isEditable()) return;
        final Document doc = e.getDocument();
        final int typed = e.getOffset() + e.getLength();
        // Deferred because a Swing document cannot be changed from inside its own listener
        // notification.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    String prefix = doc.getText(0, typed);
                    for (int i = 0; i < getItemCount(); i++) {
                        String item = String.valueOf(getItemAt(i));
                        // For example, typed "ab" and item "abc" insert "c". An exact match is
                        // skipped, and so is the case where more text arrived before this ran.
                        if (item.startsWith(prefix) && item.length() > prefix.length() && doc.getLength() == typed) {
                            completing = true;
                            doc.insertString(typed, item.substring(typed), null);
                            completing = false;
                            editor().select(typed, item.length());
                            return;
                        }
                    }
                } catch (BadLocationException ex) {
                    completing = false;
                }
            }
        });
    }

    public void removeUpdate(DocumentEvent e) {}

    public void changedUpdate(DocumentEvent e) {}
}
