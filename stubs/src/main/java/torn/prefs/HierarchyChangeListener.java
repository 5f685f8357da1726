/* Stand-in for the maker's torn.prefs library (not available): written from its callers. */
package torn.prefs;

import java.util.EventListener;

/** Told of every change in a node or in the nodes below it. */
public interface HierarchyChangeListener extends EventListener {
    void hierarchyChanged(PreferenceChangeEvent event);
}
