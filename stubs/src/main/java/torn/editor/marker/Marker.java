/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.marker;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import torn.editor.common.Fragment;
import torn.editor.gutter.LineGutter;

/** Follows the caret and marks the text its selector chooses (e.g. the matching bracket). */
public class Marker implements CaretListener {
    private final MarkAreaSelector selector;
    private final EventListenerList listeners = new EventListenerList();
    private Highlighter.HighlightPainter markPainter = new DefaultMarkPainter();
    private JTextComponent text;
    private Fragment mark;
    private Object tag;

    public Marker(MarkAreaSelector selector) {
        this.selector = selector;
    }

    public void install(JTextComponent c) {
        text = c;
        c.addCaretListener(this);
        update();
    }

    /** null paints nothing. */
    public void setMarkPainter(Highlighter.HighlightPainter painter) {
        markPainter = painter;
        update();
    }

    public Fragment getMark() {
        return mark;
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    /** A narrow strip showing where the mark's line is. */
    public JComponent createGutterComponent() {
        return new LineGutter() {
            {
                setTextComponent(Marker.this.text);
                setPreferredSize(new Dimension(6, 0));
                addChangeListener(e -> repaint());
            }

            protected void paintLine(Graphics g, int line, int y, int height) {
                if (mark != null && line == text.getDocument().getDefaultRootElement().getElementIndex(mark.getStartOffset())) {
                    g.setColor(getForeground());
                    g.fillRect(1, y + 2, getWidth() - 2, height - 4);
                }
            }
        };
    }

    public void caretUpdate(CaretEvent e) {
        update();
    }

    private void update() {
        if (text == null) {
            return;
        }
        mark = selector.getFragmentToMark(text.getDocument(), text.getCaretPosition());
        Highlighter highlighter = text.getHighlighter();
        if (tag != null) {
            highlighter.removeHighlight(tag);
            tag = null;
        }
        if (mark != null && markPainter != null) {
            try {
                tag = highlighter.addHighlight(mark.getStartOffset(), mark.getEndOffset(), markPainter);
            } catch (BadLocationException ex) {
                // the text changed meanwhile
            }
        }
        for (ChangeListener l : listeners.getListeners(ChangeListener.class)) {
            l.stateChanged(new ChangeEvent(this));
        }
    }
}
