/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.features;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/** Paints the background of the caret's line. */
public class LineAtCursorHighlighter implements CaretListener, Highlighter.HighlightPainter {
    private Color color = new Color(0xFFFFD0);
    private JTextComponent text;
    private Object tag;
    private Rectangle painted;

    public void install(JTextComponent c) {
        text = c;
        c.addCaretListener(this);
        try {
            tag = c.getHighlighter().addHighlight(0, 0, this);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        caretUpdate(null);
    }

    public void uninstall(JTextComponent c) {
        c.removeCaretListener(this);
        c.getHighlighter().removeHighlight(tag);
        c.repaint();
        text = null;
    }

    public void setColor(Color color) {
        this.color = color;
        if (text != null) {
            text.repaint();
        }
    }

    public void caretUpdate(CaretEvent e) {
        javax.swing.SwingUtilities.invokeLater(this::update);
    }

    private void update() {
        if (text == null) {
            return;
        }
        try {
            int caret = text.getCaretPosition();
            text.getHighlighter().changeHighlight(tag, caret, caret);
        } catch (BadLocationException ex) {
            return;
        }
        if (painted != null) {
            text.repaint(painted);
        }
        painted = lineBounds(text.getCaretPosition());
        if (painted != null) {
            text.repaint(painted);
        }
    }

    private Rectangle lineBounds(int offset) {
        Element line = text.getDocument().getDefaultRootElement().getElement(
                text.getDocument().getDefaultRootElement().getElementIndex(offset));
        try {
            Rectangle2D first = text.modelToView2D(line.getStartOffset());
            Rectangle2D last = text.modelToView2D(Math.max(line.getStartOffset(), line.getEndOffset() - 1));
            if (first == null || last == null) {
                return null;
            }
            int y = (int) first.getY();
            return new Rectangle(0, y, text.getWidth(), (int) (last.getY() + last.getHeight()) - y);
        } catch (BadLocationException e) {
            return null;
        }
    }

    public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
        Rectangle r = painted = lineBounds(p0);
        if (r != null && color != null) {
            g.setColor(color);
            g.fillRect(r.x, r.y, r.width, r.height);
        }
    }
}
