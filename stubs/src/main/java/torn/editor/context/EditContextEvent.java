/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.context;

import java.util.EventObject;

public class EditContextEvent extends EventObject {
    private final Object item;

    public EditContextEvent(EditContext source, Object item) {
        super(source);
        this.item = item;
    }

    /** The item concerned, null for the events about all items. */
    public Object getItem() {
        return item;
    }
}
