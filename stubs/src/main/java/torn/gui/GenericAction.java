/* Stand-in for the maker's torn.gui library (not available): written from its callers. */
package torn.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import torn.util.Function;
import torn.util.Property;

/** An action set up by its properties that hands the event to an ActionListener, or calls a Function (no arguments). */
public class GenericAction extends ExtendedAction {
    private final Object handler;

    public GenericAction(String name, Property property, ActionListener listener) {
        super(name, property);
        handler = listener;
    }

    public GenericAction(String name, Property first, Property second, Function function) {
        super(name, first, second);
        handler = function;
    }

    public void actionPerformed(ActionEvent e) {
        if (handler instanceof ActionListener)
            ((ActionListener) handler).actionPerformed(e);
        else
            ((Function) handler).invoke();
    }
}
