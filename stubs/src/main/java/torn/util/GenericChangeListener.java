/* Stand-in for the maker's torn.util library (not available): written from its callers. */
package torn.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import torn.dynamic.MethodInvocation;

/** A ChangeListener calling target.method(event) or target.method(). */
public class GenericChangeListener extends MethodInvocation implements ChangeListener {
    public GenericChangeListener(Object target, String method) {
        super(target, method);
    }

    public void stateChanged(ChangeEvent e) {
        fire(e);
    }
}
