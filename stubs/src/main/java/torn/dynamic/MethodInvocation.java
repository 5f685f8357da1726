/* Stand-in for the maker's torn.dynamic library (not available): written from its callers. */
package torn.dynamic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import torn.util.Function;

/** Calls the named public method of the target; as a listener it passes the event when the method takes it. */
public class MethodInvocation implements Function, ActionListener, Runnable {
    private final Object target;
    private final String method;

    public MethodInvocation(Object target, String method) {
        this.target = target;
        this.method = method;
    }

    public Object invoke(Object... args) {
        return Dynamic.call(target.getClass(), target, method, args);
    }

    public void actionPerformed(ActionEvent e) {
        fire(e);
    }

    public void run() {
        invoke();
    }

    /** Calls method(event), or method() when there is no such method. */
    protected Object fire(Object event) {
        Object[] args = { event };
        Method m = Dynamic.find(target.getClass(), method, args, false);
        return m != null ? Dynamic.call(m, target, args) : invoke();
    }
}
