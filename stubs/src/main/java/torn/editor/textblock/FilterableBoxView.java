/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.textblock;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.BitSet;

import javax.swing.JComponent;
import javax.swing.SizeRequirements;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * A box of line views that leaves out the lines set in the BitSet that its text component
 * holds as client property "hidden-lines" (the collapsed blocks of a TextBlockCollapser).
 */
public class FilterableBoxView extends BoxView {
    static final String HIDDEN_LINES = "hidden-lines";

    public FilterableBoxView(Element element, int axis) {
        super(element, axis);
    }

    private boolean isHidden(int index) {
        Container c = getContainer();
        Object hidden = c instanceof JComponent ? ((JComponent) c).getClientProperty(HIDDEN_LINES) : null;
        return hidden instanceof BitSet && ((BitSet) hidden).get(index);
    }

    protected SizeRequirements calculateMajorAxisRequirements(int axis, SizeRequirements r) {
        r = super.calculateMajorAxisRequirements(axis, r);
        for (int i = 0; i < getViewCount(); i++) {
            if (isHidden(i)) {
                View v = getView(i);
                r.minimum -= (int) v.getMinimumSpan(axis);
                r.preferred -= (int) v.getPreferredSpan(axis);
                if (r.maximum < Integer.MAX_VALUE) {
                    r.maximum -= (int) v.getMaximumSpan(axis);
                }
            }
        }
        return r;
    }

    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        int offset = 0;
        for (int i = 0; i < spans.length; i++) {
            spans[i] = isHidden(i) ? 0 : (int) getView(i).getPreferredSpan(axis);
            offsets[i] = offset;
            offset += spans[i];
        }
    }

    protected void paintChild(Graphics g, Rectangle alloc, int index) {
        if (!isHidden(index)) {
            super.paintChild(g, alloc, index);
        }
    }

    /** A hidden line's text is at a rectangle of no height. */
    public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
        Shape s = super.modelToView(pos, a, b);
        int index = getViewIndex(pos, b);
        if (index >= 0 && isHidden(index) && s != null) {
            Rectangle r = s.getBounds();
            r.y = getChildAllocation(index, a).getBounds().y;
            r.height = 0;
            return r;
        }
        return s;
    }
}
