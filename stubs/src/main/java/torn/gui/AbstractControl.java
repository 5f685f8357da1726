/* Stand-in for the maker's torn.gui library (not available): written from its callers. */
package torn.gui;

/** A control seen through its value. */
public interface AbstractControl {
    Object getValue();

    void setValue(Object value);
}
