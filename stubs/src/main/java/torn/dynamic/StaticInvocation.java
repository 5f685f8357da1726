/* Stand-in for the maker's torn.dynamic library (not available): written from its callers. */
package torn.dynamic;

import torn.util.Function;

/** Calls the named static method of the class. */
public class StaticInvocation implements Function {
    private final Class<?> type;
    private final String method;

    public StaticInvocation(Class<?> type, String method) {
        this.type = type;
        this.method = method;
    }

    public Object invoke(Object... args) {
        return Dynamic.call(type, null, method, args);
    }
}
