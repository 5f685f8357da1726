/* Stand-in for the maker's torn.prefs library (not available): written from its callers. */
package torn.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * A tree of nodes holding typed values. The global tree is kept in ~/.solvitix/preferences.ser (Java
 * serialization of the values) and read back at the start; a change is saved after the current Swing event.
 */
public class Preferences {
    private static Preferences global;

    private final Preferences parent;
    private final String name;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();
    private final Map<String, Preferences> children = new LinkedHashMap<String, Preferences>();
    private final List<PreferenceChangeListener> listeners = new CopyOnWriteArrayList<PreferenceChangeListener>();
    private final List<HierarchyChangeListener> hierarchyListeners = new CopyOnWriteArrayList<HierarchyChangeListener>();
    private NodeDescription metaData;
    private File file;
    private boolean savePending;

    /** A new detached tree. */
    public Preferences() {
        this(null, "");
    }

    /** A tree stored in the file, read from it when it exists. */
    Preferences(File file) {
        this(null, "");
        this.file = file;
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                restore((Object[]) in.readObject());
            } catch (Exception e) {
                System.err.println("Cannot read preferences " + file + ": " + e);
            }
        }
    }

    private Preferences(Preferences parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public static synchronized Preferences getGlobalInstance() {
        if (global == null)
            global = new Preferences(new File(System.getProperty("user.home"), ".solvitix/preferences.ser"));
        return global;
    }

    public String toString() {
        return name;
    }

    /** The node at the path: absolute ("/a/b", from the root) or relative to this node; made when missing. */
    public Preferences node(String path) {
        Preferences node = this;
        if (path.startsWith("/"))
            while (node.parent != null)
                node = node.parent;
        for (String part : path.split("/")) {
            if (part.isEmpty())
                continue;
            synchronized (Preferences.class) { // flush() may be copying the tree on another thread
                Preferences child = node.children.get(part);
                if (child == null)
                    node.children.put(part, child = new Preferences(node, part));
                node = child;
            }
        }
        return node;
    }

    public String[] childrenNames() {
        return children.keySet().toArray(new String[0]);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public Object get(String key, Object def) {
        return values.containsKey(key) ? values.get(key) : def;
    }

    public boolean getBoolean(String key, boolean def) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    /** Sets the value and, when it differs, tells the node's listeners and the hierarchy listeners up to the root. */
    public void put(String key, Object value) {
        synchronized (Preferences.class) {
            if (values.containsKey(key) && Objects.equals(values.get(key), value))
                return;
            values.put(key, value);
        }
        PreferenceChangeEvent event = new PreferenceChangeEvent(this, key);
        for (PreferenceChangeListener l : listeners)
            l.preferenceChange(event);
        Preferences root = this;
        for (Preferences node = this; node != null; node = node.parent) {
            for (HierarchyChangeListener l : node.hierarchyListeners)
                l.hierarchyChanged(event);
            root = node;
        }
        if (root.file != null && !root.savePending) {
            root.savePending = true;
            SwingUtilities.invokeLater(root::flush);
        }
    }

    /** Makes the values of this node and the nodes below those of the tree: values the tree lacks become null. */
    public void putTree(Preferences tree) {
        for (String key : values.keySet().toArray(new String[0]))
            if (!tree.values.containsKey(key))
                put(key, null);
        for (Preferences child : children.values().toArray(new Preferences[0]))
            if (!tree.children.containsKey(child.name))
                child.putTree(new Preferences());
        for (Map.Entry<String, Object> e : tree.values.entrySet())
            put(e.getKey(), e.getValue());
        for (Preferences child : tree.children.values())
            node(child.name).putTree(child);
    }

    public NodeDescription getMetaData() {
        return metaData;
    }

    /** Describes this node and the nodes below; keys without a value get the default. */
    public void setMetaData(NodeDescription description) {
        metaData = description;
        synchronized (Preferences.class) {
            for (Map.Entry<String, Object> e : description.defaults.entrySet())
                if (!values.containsKey(e.getKey()))
                    values.put(e.getKey(), e.getValue());
        }
        for (NodeDescription child : description.children)
            node(child.getName()).setMetaData(child);
    }

    public void addPreferenceChangeListener(PreferenceChangeListener listener) {
        listeners.add(listener);
    }

    public void removePreferenceChangeListener(PreferenceChangeListener listener) {
        listeners.remove(listener);
    }

    public void addHierarchyChangeListener(HierarchyChangeListener listener) {
        hierarchyListeners.add(listener);
    }

    public void removeHierarchyChangeListener(HierarchyChangeListener listener) {
        hierarchyListeners.remove(listener);
    }

    /** Writes the tree to its file (only a stored tree has one). */
    public void flush() {
        Preferences root = node("/");
        root.savePending = false;
        if (root.file == null)
            return;
        root.file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(root.file))) {
            Object data;
            synchronized (Preferences.class) {
                data = root.data();
            }
            out.writeObject(data);
        } catch (IOException e) {
            System.err.println("Cannot write preferences " + root.file + ": " + e);
        }
    }

    private Object[] data() {
        Map<String, Object> nodes = new HashMap<String, Object>();
        for (Preferences child : children.values())
            nodes.put(child.name, child.data());
        return new Object[] { new HashMap<String, Object>(values), nodes };
    }

    @SuppressWarnings("unchecked")
    private void restore(Object[] data) {
        values.putAll((Map<String, Object>) data[0]);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) data[1]).entrySet())
            node(e.getKey()).restore((Object[]) e.getValue());
    }
}
