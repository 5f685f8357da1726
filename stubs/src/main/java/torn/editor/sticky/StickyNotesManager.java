/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.sticky;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/** Shows the sticky notes of a text component's document below the lines they stick to. */
public class StickyNotesManager extends ComponentAdapter implements DocumentListener {
    private final DefaultStickyNotes notes;
    private final Map<StickyNote, JTextArea> shown = new HashMap<StickyNote, JTextArea>();
    private JTextComponent text;

    public StickyNotesManager(DefaultStickyNotes notes) {
        this.notes = notes;
    }

    public void install(JTextComponent c) {
        text = c;
        notes.addChangeListener(e -> layoutNotes());
        c.getDocument().addDocumentListener(this);
        c.addComponentListener(this);
        layoutNotes();
    }

    private void layoutNotes() {
        for (StickyNote note : notes.getNotes(text.getDocument())) {
            JTextArea pane = shown.get(note);
            try {
                if (pane == null) {
                    note.position = text.getDocument().createPosition(text.getCaretPosition());
                    pane = new JTextArea(note.getText());
                    pane.setLineWrap(true);
                    pane.setWrapStyleWord(true);
                    pane.setEditable(false);
                    pane.setBackground(new Color(0xFFFF99));
                    pane.setBorder(BorderFactory.createLineBorder(Color.orange));
                    pane.setSize(200, Short.MAX_VALUE);
                    shown.put(note, pane);
                    text.add(pane);
                }
                Rectangle2D r = text.modelToView2D(note.position.getOffset());
                if (r != null) {
                    Dimension size = pane.getPreferredSize();
                    pane.setBounds((int) r.getX(), (int) r.getMaxY(), 200, size.height);
                }
            } catch (BadLocationException e) {
                // the text changed meanwhile
            }
        }
        text.repaint();
    }

    public void componentResized(ComponentEvent e) {
        layoutNotes();
    }

    public void insertUpdate(DocumentEvent e) {
        SwingUtilities.invokeLater(this::layoutNotes);
    }

    public void removeUpdate(DocumentEvent e) {
        SwingUtilities.invokeLater(this::layoutNotes);
    }

    public void changedUpdate(DocumentEvent e) {
    }
}
