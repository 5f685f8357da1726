/* Stand-in for the maker's torn.prefs.gui library (not available): written from its callers. */
package torn.prefs.gui;

import java.awt.Component;

import torn.prefs.Preferences;

/** Edits the values of one preferences node (a working copy that the tree editor applies). */
public interface PreferencesNodeEditor {
    Component getPane();

    /** Shows the values of the node. */
    void startEditing(Preferences preferences);

    /** Writes the edited values into the node. */
    void stopEditing();

    /** Shows the node's values again, dropping the edits. */
    void cancelEditing();
}
