/* Stand-in for the maker's torn.prefs library (not available): written from its callers. */
package torn.prefs;

import java.util.EventObject;

/** A value of a node changed; the source is the node. */
public class PreferenceChangeEvent extends EventObject {
    private final String key;

    public PreferenceChangeEvent(Preferences node, String key) {
        super(node);
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
