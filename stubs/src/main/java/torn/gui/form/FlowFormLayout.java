/* Stand-in for the maker's torn.gui.form library (not available): written from its callers. */
package torn.gui.form;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Lays a form's fields out left to right; StandardForm.nextLine() starts a new line. */
public class FlowFormLayout {
    private Container pane;
    private JPanel line;

    void install(Container pane) {
        this.pane = pane;
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
    }

    void add(Component... components) {
        if (line == null) {
            line = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 2)) {
                public Dimension getMaximumSize() {
                    return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
                }
            };
            line.setAlignmentX(0);
            pane.add(line);
        }
        for (Component c : components)
            if (c != null)
                line.add(c);
    }

    void addLine(JComponent component) {
        nextLine();
        component.setAlignmentX(0);
        pane.add(component);
    }

    void nextLine() {
        line = null;
    }
}
