/* Stand-in for the maker's torn.prefs.gui library (not available): written from its callers. */
package torn.prefs.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import torn.prefs.NodeDescription;
import torn.prefs.Preferences;

/**
 * The tree of described nodes; the selected node's editor (from the factory) edits a working copy of it.
 * Apply puts the copies into the nodes and saves them, Cancel drops the edits; OK applies. Each button fires an
 * ActionEvent "ok", "cancel" or "apply".
 */
public class TreeBasedPreferencesEditor extends JPanel {
    protected final JTree tree;
    private final PreferencesNodeEditorFactory factory;
    private final JScrollPane editorPane = new JScrollPane();
    private final Map<Preferences, PreferencesNodeEditor> editors = new LinkedHashMap<Preferences, PreferencesNodeEditor>();
    private final Map<Preferences, Preferences> copies = new LinkedHashMap<Preferences, Preferences>();

    public TreeBasedPreferencesEditor(Preferences root, PreferencesNodeEditorFactory factory) {
        super(new BorderLayout());
        this.factory = factory;
        tree = new JTree(build(root));
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        for (int i = 0; i < tree.getRowCount(); i++)
            tree.expandRow(i);
        tree.addTreeSelectionListener(e -> {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            show(node == null ? null : (Preferences) node.getUserObject());
        });
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), editorPane);
        split.setDividerLocation(220);
        add(split, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(button("OK", "ok"));
        buttons.add(button("Cancel", "cancel"));
        buttons.add(button("Apply", "apply"));
        add(buttons, BorderLayout.SOUTH);
    }

    private static DefaultMutableTreeNode build(Preferences node) {
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(node);
        if (node.getMetaData() != null)
            for (NodeDescription child : node.getMetaData().getChildren())
                treeNode.add(build(node.node(child.getName())));
        return treeNode;
    }

    private void show(Preferences node) {
        if (node != null && !editors.containsKey(node)) {
            PreferencesNodeEditor editor = factory.createEditor(node.getMetaData());
            if (editor != null) {
                Preferences copy = node.getMetaData().createPreferences();
                copy.putTree(node);
                copies.put(node, copy);
                editor.startEditing(copy);
            }
            editors.put(node, editor);
        }
        PreferencesNodeEditor editor = node == null ? null : editors.get(node);
        editorPane.setViewportView(editor == null ? null : editor.getPane());
    }

    private JButton button(String text, final String command) {
        JButton button = new JButton(text);
        button.addActionListener(e -> {
            if ("cancel".equals(command)) {
                for (Map.Entry<Preferences, Preferences> c : copies.entrySet()) {
                    c.getValue().putTree(c.getKey());
                    editors.get(c.getKey()).cancelEditing();
                }
            } else {
                for (Map.Entry<Preferences, Preferences> c : copies.entrySet()) {
                    editors.get(c.getKey()).stopEditing();
                    c.getKey().putTree(c.getValue()); // saved after this event (Preferences.put)
                }
            }
            ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
            for (ActionListener l : listenerList.getListeners(ActionListener.class))
                l.actionPerformed(event);
        });
        return button;
    }

    public void addActionListener(ActionListener listener) {
        listenerList.add(ActionListener.class, listener);
    }
}
