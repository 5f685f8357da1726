/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.gutter;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * A component beside a text component (outside its scroll pane too) that paints something
 * level with each visible line; hidden (collapsed) lines are skipped.
 */
public abstract class LineGutter extends JComponent {
    protected JTextComponent text;
    private Document document;

    private final Handler handler = new Handler();

    private final class Handler extends ComponentAdapter implements DocumentListener, PropertyChangeListener {
        public void componentMoved(ComponentEvent e) {
            repaint();
        }

        public void componentResized(ComponentEvent e) {
            repaint();
        }

        /** A new document, and any change of the layout ("hidden-lines", "lineWrap"). */
        public void propertyChange(PropertyChangeEvent e) {
            if ("document".equals(e.getPropertyName())) {
                setDocument(text.getDocument());
            }
            repaint();
        }

        public void insertUpdate(DocumentEvent e) {
            documentChanged();
        }

        public void removeUpdate(DocumentEvent e) {
            documentChanged();
        }

        /** Styles changed (a font size too): the lines' heights may have changed. */
        public void changedUpdate(DocumentEvent e) {
            repaint();
        }
    }

    public void setTextComponent(JTextComponent c) {
        if (text != null) {
            text.removeComponentListener(handler);
            text.removePropertyChangeListener(handler);
        }
        text = c;
        if (c != null) {
            c.addComponentListener(handler);
            c.addPropertyChangeListener(handler);
        }
        setDocument(c == null ? null : c.getDocument());
    }

    private void setDocument(Document d) {
        if (document != null) {
            document.removeDocumentListener(handler);
        }
        document = d;
        if (d != null) {
            d.addDocumentListener(handler);
        }
        documentChanged();
    }

    protected void documentChanged() {
        repaint();
    }

    protected abstract void paintLine(Graphics g, int line, int y, int height);

    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        if (text == null || !text.isShowing()) {
            return;
        }
        Rectangle clip = g.getClipBounds();
        Point origin = SwingUtilities.convertPoint(text, 0, 0, this);
        Element root = text.getDocument().getDefaultRootElement();
        int first = root.getElementIndex(text.viewToModel2D(new Point(0, clip.y - origin.y)));
        try {
            for (int i = Math.max(0, first - 1); i < root.getElementCount(); i++) {
                java.awt.geom.Rectangle2D bounds = text.modelToView2D(root.getElement(i).getStartOffset());
                if (bounds == null) {
                    break;
                }
                Rectangle r = bounds.getBounds();
                if (r.y + origin.y > clip.y + clip.height) {
                    break;
                }
                if (r.height > 0) {
                    paintLine(g, i, r.y + origin.y, r.height);
                }
            }
        } catch (BadLocationException e) {
            // the document changed meanwhile
        }
    }

    /** The line level with y, or -1. */
    protected int getLineAt(int y) {
        if (text == null) {
            return -1;
        }
        Point origin = SwingUtilities.convertPoint(text, 0, 0, this);
        int offset = text.viewToModel2D(new Point(0, y - origin.y));
        return offset < 0 ? -1 : text.getDocument().getDefaultRootElement().getElementIndex(offset);
    }
}
