/* Stand-in for the maker's torn.dynamic library (not available): written from its callers. */
package torn.dynamic;

import java.util.Arrays;

import torn.util.Function;

/** Calls the named method of the class on the first argument, with the other arguments. */
public class MethodInvocation2 implements Function {
    private final Class<?> type;
    private final String method;

    public MethodInvocation2(Class<?> type, String method) {
        this.type = type;
        this.method = method;
    }

    public Object invoke(Object... args) {
        return Dynamic.call(type, type.cast(args[0]), method, Arrays.copyOfRange(args, 1, args.length));
    }
}
