/* Stand-in for the maker's torn.prefs.gui library (not available): written from its callers. */
package torn.prefs.gui;

import torn.prefs.NodeDescription;

public interface PreferencesNodeEditorFactory {
    /** The editor of the described node, or null when it has none. */
    PreferencesNodeEditor createEditor(NodeDescription node);
}
