/* Stand-in for the maker's torn.util library (not available): written from its callers. */
package torn.util;

/** A named value, e.g. an Action property given to an action's constructor. */
public class Property {
    private final String name;
    private final Object value;

    public Property(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
