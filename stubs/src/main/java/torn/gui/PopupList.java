/* Stand-in for the maker's torn.gui library (not available): written from its callers. */
package torn.gui;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/** A list shown in a popup of the invoker. */
public class PopupList {
    private final JComponent invoker;
    private final JList<?> list;
    private final JPopupMenu popup = new JPopupMenu();

    public PopupList(JComponent invoker, JList<?> list) {
        this.invoker = invoker;
        this.list = list;
        popup.setLayout(new BorderLayout());
        popup.add(new JScrollPane(list));
    }

    /** Shows the popup at the point on the screen. */
    public void show(Point location) {
        Point origin = invoker.getLocationOnScreen();
        popup.show(invoker, location.x - origin.x, location.y - origin.y);
        list.requestFocusInWindow();
    }

    public void hide() {
        popup.setVisible(false);
    }
}
