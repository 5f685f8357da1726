/* Stand-in for the maker's torn.gui.form library (not available): written from its callers. */
package torn.gui.form;

import java.util.EventObject;

public class FormEvent extends EventObject {
    /** The field id of a change of all fields at once (import, clear). */
    public static final Object ALL_FIELDS = new Object() {
        public String toString() {
            return "ALL_FIELDS";
        }
    };

    private final Object fieldId;

    public FormEvent(Form source, Object fieldId) {
        super(source);
        this.fieldId = fieldId;
    }

    public Object getFieldId() {
        return fieldId;
    }
}
