/* Stand-in for the maker's torn.prefs.gui library (not available): written from its callers. */
package torn.prefs.gui;

import java.awt.Component;
import java.util.Map;

import torn.gui.form.Form;
import torn.prefs.NodeDescription;
import torn.prefs.Preferences;

/** Edits a node through a form: each field edits the key of its name. */
public class FormPreferencesNodeEditor implements PreferencesNodeEditor {
    private final Form form;
    private Preferences preferences;

    public FormPreferencesNodeEditor(NodeDescription node, Form form) {
        this.form = form;
    }

    public Component getPane() {
        return form.getPane();
    }

    public void startEditing(Preferences preferences) {
        this.preferences = preferences;
        cancelEditing();
    }

    public void stopEditing() {
        for (Map.Entry<String, Object> e : form.exportData().entrySet())
            preferences.put(e.getKey(), e.getValue());
    }

    public void cancelEditing() {
        Map<String, Object> data = form.exportData();
        for (Map.Entry<String, Object> e : data.entrySet())
            e.setValue(preferences.get(e.getKey()));
        form.importData(data);
    }
}
