/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.gutter;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** A strip beside a text component holding side components (line numbers, block collapser, marker) in a row. */
public class Gutter extends JPanel {
    public Gutter() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    /** An index past the end adds at the end. */
    protected void addImpl(java.awt.Component comp, Object constraints, int index) {
        if (comp.getParent() == this) {
            remove(comp);
        }
        super.addImpl(comp, constraints, Math.min(index, getComponentCount()));
    }
}
