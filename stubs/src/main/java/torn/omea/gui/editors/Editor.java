/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.editors;

import java.awt.Component;

/** Edits one item at a time in its pane. */
public interface Editor {

    Component getPane();

    void startEditing(Object item);

    void stopEditing();

    void cancelEditing();
}
