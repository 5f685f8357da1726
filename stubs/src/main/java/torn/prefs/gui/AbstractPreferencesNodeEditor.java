/* Stand-in for the maker's torn.prefs.gui library (not available): written from its callers. */
package torn.prefs.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import torn.gui.AbstractControl;
import torn.prefs.Preferences;

/** A node editor whose controls each edit the value of one key. */
public abstract class AbstractPreferencesNodeEditor implements PreferencesNodeEditor {
    private final Map<String, AbstractControl> controls = new LinkedHashMap<String, AbstractControl>();
    private Preferences preferences;

    protected void addControl(String key, AbstractControl control) {
        controls.put(key, control);
    }

    public void startEditing(Preferences preferences) {
        this.preferences = preferences;
        cancelEditing();
    }

    public void stopEditing() {
        for (Map.Entry<String, AbstractControl> e : controls.entrySet())
            preferences.put(e.getKey(), e.getValue().getValue());
    }

    public void cancelEditing() {
        for (Map.Entry<String, AbstractControl> e : controls.entrySet())
            e.getValue().setValue(preferences.get(e.getKey()));
    }
}
