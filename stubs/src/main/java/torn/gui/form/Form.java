/* Stand-in for the maker's torn.gui.form library (not available): written from its callers. */
package torn.gui.form;

import java.util.Map;

import javax.swing.JComponent;

/** A form of named fields. */
public interface Form {
    JComponent getPane();

    Object getField(String id);

    void setField(String id, Object value);

    /** Sets the fields named in the data, then tells the listeners with FormEvent.ALL_FIELDS. */
    void importData(Map<?, ?> data);

    /** The value of every field, in the order they were added. */
    Map<String, Object> exportData();

    void clear();

    void setEnabled(boolean enabled);

    /** The first failing field as "title: reason", or null when every field is valid. */
    String validateData();

    void addFormListener(FormListener listener);
}
