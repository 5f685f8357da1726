/* Stand-in for the maker's torn.prefs library (not available): written from its callers. */
package torn.prefs;

import java.util.EventListener;

public interface PreferenceChangeListener extends EventListener {
    void preferenceChange(PreferenceChangeEvent event);
}
