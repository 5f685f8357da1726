/* Stand-in for the maker's torn.gui.form library (not available): written from its callers. */
package torn.gui.form;

public interface FieldValidator {
    /** Why the value is wrong, or null when it is right. */
    String validate(Object value);
}
