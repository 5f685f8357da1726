/* Stand-in for the maker's torn.gui library (not available): written from its callers. */
package torn.gui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class GUIUtils {
    public static final ComboBoxModel<Object> emptyComboBoxModel = new DefaultComboBoxModel<Object>();

    public static void centerOnScreen(Window window) {
        window.setLocationRelativeTo(null);
    }

    public static void maximize(Frame frame) {
        frame.setExtendedState(Frame.MAXIMIZED_BOTH);
    }

    public static JPanel createVerticalPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        return panel;
    }

    public static JPanel createHorizontalPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        return panel;
    }

    /** A box along the axis (BoxLayout.X_AXIS, Y_AXIS) with the gap between the components. */
    public static Box createBox(int axis, int gap, Component[] components) {
        Box box = new Box(axis);
        for (int i = 0; i < components.length; i++) {
            if (i > 0 && gap > 0)
                box.add(axis == BoxLayout.X_AXIS ? Box.createHorizontalStrut(gap) : Box.createVerticalStrut(gap));
            box.add(components[i]);
        }
        return box;
    }

    /** Buttons of the actions; an action's accelerator key works anywhere in the window. */
    public static JPanel createButtonPanel(Action[] actions) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (Action a : actions) {
            JButton button = new JButton(a);
            KeyStroke key = (KeyStroke) a.getValue(Action.ACCELERATOR_KEY);
            if (key != null) {
                button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, a);
                button.getActionMap().put(a, a);
            }
            panel.add(button);
        }
        return panel;
    }

    /** A tool bar button: the icon alone when the action has one. */
    public static JButton createToolBarButton(Action action) {
        JButton button = new JButton(action);
        button.setHideActionText(action.getValue(Action.SMALL_ICON) != null);
        button.setFocusable(false);
        return button;
    }

    /** A menu bar of menus given as {title, item...}: an item is an Action, a sub-menu array, or "-" (separator). */
    public static JMenuBar createMenuBar(Object[] menus) {
        JMenuBar bar = new JMenuBar();
        for (Object menu : menus)
            bar.add(createMenu((Object[]) menu));
        return bar;
    }

    private static JMenu createMenu(Object[] items) {
        JMenu menu = new JMenu((String) items[0]);
        for (int i = 1; i < items.length; i++) {
            if (items[i] instanceof Action)
                menu.add((Action) items[i]);
            else if (items[i] instanceof Object[])
                menu.add(createMenu((Object[]) items[i]));
            else
                menu.addSeparator();
        }
        return menu;
    }
}
