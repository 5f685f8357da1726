/* Stand-in for the maker's torn.util library (not available): written from its callers. */
package torn.util;

public class CollectionUtils {
    /** The results of the function for each element. */
    public static Object[] mapArray(Object[] array, Function function) {
        Object[] result = new Object[array.length];
        for (int i = 0; i < array.length; i++)
            result[i] = function.invoke(array[i]);
        return result;
    }
}
