/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.functions;

import java.lang.reflect.Method;

import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;

/** The result of a no-argument method (a getter) of the objects. */
public class BeanFunction<T, R> extends StaticFunction<T, R> {

    private final Method method;

    public BeanFunction(Class<T> type, String methodName) {
        super(Spaces.javaClass(type), Spaces.javaClass((Class<R>) Object.class));
        try {
            method = type.getMethod(methodName);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public R getResult(T object) throws ResultUnavailableException {
        try {
            return (R) method.invoke(object);
        } catch (Exception e) {
            throw new ResultUnavailableException(e.toString());
        }
    }
}
