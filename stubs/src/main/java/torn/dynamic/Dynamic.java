/* Stand-in for the maker's torn.dynamic library (not available): written from its callers. */
package torn.dynamic;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import torn.util.Function;

public class Dynamic {
    /** A new instance of the named class, made by its public no-argument constructor. */
    public static <T> T instantiate(String className, Class<T> type) {
        try {
            return Class.forName(className).asSubclass(type).getConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** A factory calling the function with the given arguments. */
    public static Factory factory(final Function function, final Object[] args) {
        return new Factory() {
            public Object create() {
                return function.invoke(args);
            }
        };
    }

    /** The function with its first arguments bound. */
    public static Function curry(final Function function, final Object[] first) {
        return new Function() {
            public Object invoke(Object... rest) {
                Object[] all = new Object[first.length + rest.length];
                System.arraycopy(first, 0, all, 0, first.length);
                System.arraycopy(rest, 0, all, first.length, rest.length);
                return function.invoke(all);
            }
        };
    }

    /** The public method of the class with that name whose parameters take the arguments, or null. */
    static Method find(Class<?> cls, String name, Object[] args, boolean statics) {
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length
                || Modifier.isStatic(m.getModifiers()) != statics)
                continue;
            Class<?>[] types = m.getParameterTypes();
            int i = 0;
            while (i < args.length && (args[i] == null ? !types[i].isPrimitive()
                : MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i])))
                i++;
            if (i == args.length)
                return m;
        }
        return null;
    }

    static Object call(Class<?> cls, Object target, String name, Object[] args) {
        Method m = find(cls, name, args, target == null);
        if (m == null)
            throw new IllegalArgumentException("No method " + cls.getName() + "." + name + " for " + args.length + " argument(s)");
        return call(m, target, args);
    }

    static Object call(Method m, Object target, Object[] args) {
        try {
            m.trySetAccessible();
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static RuntimeException unwrap(InvocationTargetException e) {
        Throwable t = e.getCause();
        if (t instanceof Error)
            throw (Error) t;
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }
}
