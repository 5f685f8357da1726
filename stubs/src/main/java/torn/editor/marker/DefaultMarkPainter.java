/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.marker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/** Draws a frame around the marked text. */
public class DefaultMarkPainter implements Highlighter.HighlightPainter {
    private Color color = Color.gray;

    public void setColor(Color color) {
        this.color = color == null ? Color.gray : color;
    }

    public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
        try {
            Rectangle2D start = c.modelToView2D(p0), end = c.modelToView2D(p1);
            if (start == null || end == null) {
                return;
            }
            Rectangle r = start.getBounds();
            if ((int) end.getY() == r.y) {
                r.add(end.getBounds());
            }
            g.setColor(color);
            g.drawRect(r.x, r.y, Math.max(r.width, 1) - 1, r.height - 1);
        } catch (BadLocationException e) {
            // the text changed meanwhile
        }
    }
}
