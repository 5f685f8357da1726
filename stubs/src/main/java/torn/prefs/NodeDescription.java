/* Stand-in for the maker's torn.prefs library (not available): written from its callers. */
package torn.prefs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Meta data of a preferences node: its name, the default values and the described child nodes. */
public class NodeDescription {
    private final String name;
    final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
    final List<NodeDescription> children = new ArrayList<NodeDescription>();

    public NodeDescription(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<NodeDescription> getChildren() {
        return children;
    }

    /** Adds a described child node and returns it. */
    public NodeDescription addChild(NodeDescription child) {
        children.add(child);
        return child;
    }

    public NodeDescription setDefault(String key, Object value) {
        defaults.put(key, value);
        return this;
    }

    /** A new detached tree of this node and its children, holding the default values. */
    public Preferences createPreferences() {
        Preferences preferences = new Preferences();
        preferences.setMetaData(this);
        return preferences;
    }
}
