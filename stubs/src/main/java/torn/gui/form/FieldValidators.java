/* Stand-in for the maker's torn.gui.form library (not available): written from its callers. */
package torn.gui.form;

public class FieldValidators {
    public static FieldValidator notNull() {
        return new FieldValidator() {
            public String validate(Object value) {
                return value == null ? "a value is required" : null;
            }
        };
    }

    public static FieldValidator maxChars(final int max) {
        return new FieldValidator() {
            public String validate(Object value) {
                return value != null && value.toString().length() > max ? "at most " + max + " characters" : null;
            }
        };
    }
}
