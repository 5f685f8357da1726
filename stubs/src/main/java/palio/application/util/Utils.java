/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.util;

import java.awt.Frame;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class Utils {
    public static void ensureVisibility(Frame frame) {
        if (frame.getState()==Frame.ICONIFIED) frame.setState(Frame.NORMAL);
        frame.setVisible(true);
        frame.toFront();
    }

    /** Binds the action's accelerator key within the component and its children. */
    public static void registerActionKeyBinding(JComponent component, String name, Action action) {
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put((KeyStroke)action.getValue(Action.ACCELERATOR_KEY),name);
        component.getActionMap().put(name,action);
    }
}
