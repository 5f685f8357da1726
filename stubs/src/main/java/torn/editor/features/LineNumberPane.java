/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.features;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.text.JTextComponent;

import torn.editor.gutter.LineGutter;

/** The numbers of the lines of a text component, to be put beside it. */
public class LineNumberPane extends LineGutter {
    private int digits;

    public LineNumberPane(JTextComponent textComponent) {
        setFont(textComponent.getFont());
        setForeground(Color.gray);
        setTextComponent(textComponent);
    }

    protected void documentChanged() {
        int n = String.valueOf(text.getDocument().getDefaultRootElement().getElementCount()).length();
        if (n != digits) {
            digits = n;
            revalidate();
        }
        repaint();
    }

    public Dimension getPreferredSize() {
        return new Dimension(getFontMetrics(getFont()).charWidth('0') * Math.max(digits, 2) + 8, 0);
    }

    protected void paintLine(Graphics g, int line, int y, int height) {
        FontMetrics fm = g.getFontMetrics(getFont());
        String number = String.valueOf(line + 1);
        g.setColor(getForeground());
        g.drawString(number, getWidth() - 4 - fm.stringWidth(number), y + (height + fm.getAscent() - fm.getDescent()) / 2);
    }
}
