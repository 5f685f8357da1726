/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui;

import java.util.Comparator;

public class Comparators {

    /** Nulls first, texts ignoring case, other Comparables naturally, the rest by their text. */
    public static final Comparator<Object> default_ascending = new Comparator<Object>() {
        public int compare(Object a, Object b) {
            if (a == null || b == null)
                return a == null ? (b == null ? 0 : -1) : 1;
            if (a instanceof String && b instanceof String)
                return ((String) a).compareToIgnoreCase((String) b);
            if (a instanceof Comparable && a.getClass() == b.getClass())
                return ((Comparable<Object>) a).compareTo(b);
            return a.toString().compareTo(b.toString());
        }
    };
}
