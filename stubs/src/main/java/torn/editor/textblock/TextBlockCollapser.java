/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.textblock;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.View;

import torn.editor.gutter.LineGutter;

/**
 * Lets the blocks of its model be collapsed and expanded from its gutter component (a box
 * beside the first line of each block); the text component's view must be a FilterableBoxView.
 * A block holding the caret opens.
 */
public class TextBlockCollapser implements CaretListener {
    private DefaultTextBlockModel model;
    private JTextComponent text;
    private BitSet hidden = new BitSet();
    /** The start of the first line of each collapsed block. */
    private final ArrayList<Position> collapsed = new ArrayList<Position>();

    private final LineGutter gutter = new LineGutter() {
        {
            setPreferredSize(new Dimension(12, 0));
            setForeground(Color.gray);
            addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    toggle(getLineAt(e.getY()));
                }
            });
        }

        protected void documentChanged() {
            rebuild();
        }

        protected void paintLine(Graphics g, int line, int y, int height) {
            int[] block = blockAt(line);
            if (block != null) {
                int top = y + (height - 9) / 2;
                g.setColor(getForeground());
                g.drawRect(1, top, 8, 8);
                g.drawLine(3, top + 4, 7, top + 4);
                if (isCollapsed(block)) {
                    g.drawLine(5, top + 2, 5, top + 6);
                }
            }
        }
    };

    public TextBlockCollapser(DefaultTextBlockModel model) {
        this.model = model;
    }

    public void install(JTextComponent c) {
        text = c;
        c.putClientProperty(FilterableBoxView.HIDDEN_LINES, hidden);
        c.addCaretListener(this);
        gutter.setTextComponent(c);
    }

    public void uninstall(JTextComponent c) {
        c.removeCaretListener(this);
        gutter.setTextComponent(null);
        collapsed.clear();
        c.putClientProperty(FilterableBoxView.HIDDEN_LINES, hidden = new BitSet());
        relayout();
        text = null;
    }

    public JComponent getGutterComponent() {
        return gutter;
    }

    public void setTextBlockModel(DefaultTextBlockModel model) {
        this.model = model;
        rebuild();
    }

    public void caretUpdate(CaretEvent e) {
        int line = lineOf(text.getCaretPosition());
        if (hidden.get(line)) {
            for (int[] block : model.getBlocks()) {
                if (block[0] < line && line <= block[1]) {
                    setCollapsed(block, false);
                }
            }
            updateHidden();
        }
    }

    private void toggle(int line) {
        int[] block = line < 0 ? null : blockAt(line);
        if (block != null) {
            boolean collapse = !isCollapsed(block);
            setCollapsed(block, collapse);
            int caret = lineOf(text.getCaretPosition());
            if (collapse && block[0] < caret && caret <= block[1]) {
                text.setCaretPosition(lineElement(block[0]).getEndOffset() - 1);
            }
            updateHidden();
        }
    }

    /** Finds the blocks again and keeps collapsed those that still start where they did. */
    private void rebuild() {
        if (text == null) {
            return;
        }
        model.update(text.getDocument());
        for (Iterator<Position> i = collapsed.iterator(); i.hasNext(); ) {
            int[] block = blockAt(lineOf(i.next().getOffset()));
            if (block == null || !isCollapsed(block)) {
                i.remove();
            }
        }
        updateHidden();
    }

    private void updateHidden() {
        BitSet now = new BitSet();
        for (int[] block : model.getBlocks()) {
            if (isCollapsed(block)) {
                now.set(block[0] + 1, block[1] + 1);
            }
        }
        if (!now.equals(hidden)) {
            text.putClientProperty(FilterableBoxView.HIDDEN_LINES, hidden = now);
            relayout();
        }
        gutter.repaint();
    }

    private void relayout() {
        View root = text.getUI().getRootView(text);
        if (root.getViewCount() > 0) {
            root.getView(0).preferenceChanged(null, true, true);
        }
        text.repaint();
    }

    private int[] blockAt(int line) {
        for (int[] block : model.getBlocks()) {
            if (block[0] == line) {
                return block;
            }
        }
        return null;
    }

    private boolean isCollapsed(int[] block) {
        int start = lineElement(block[0]).getStartOffset();
        for (Position p : collapsed) {
            if (p.getOffset() == start) {
                return true;
            }
        }
        return false;
    }

    private void setCollapsed(int[] block, boolean collapse) {
        int start = lineElement(block[0]).getStartOffset();
        collapsed.removeIf(p -> p.getOffset() == start);
        if (collapse) {
            try {
                collapsed.add(text.getDocument().createPosition(start));
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Element lineElement(int line) {
        return text.getDocument().getDefaultRootElement().getElement(line);
    }

    private int lineOf(int offset) {
        return text.getDocument().getDefaultRootElement().getElementIndex(offset);
    }
}
