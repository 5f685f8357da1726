/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.config;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import torn.omea.gui.models.trees.ObjectTreeModel;

/** The common preferences: a tree of configuration elements, each edited by its own pane. */
public class CommonPreferences {
    private final Configuration model = new Configuration();

    public Configuration getModel() {return model;}

    private DefaultMutableTreeNode node(Object key) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(key);
        for(Configuration.Element child : model.getChildren(key)) node.add(node(child));
        return node;
    }

    public Component createPane() {
        final JTree tree = new JTree(node(ObjectTreeModel.ROOT));
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        final JPanel editorPane = new JPanel(new BorderLayout());
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                editorPane.removeAll();
                Object selected = e.getNewLeadSelectionPath()==null ? null :
                    ((DefaultMutableTreeNode)e.getNewLeadSelectionPath().getLastPathComponent()).getUserObject();
                if (selected instanceof Configuration.Element && ((Configuration.Element)selected).getEditor()!=null)
                    editorPane.add(((Configuration.Element)selected).getEditor(),BorderLayout.NORTH);
                editorPane.revalidate();
                editorPane.repaint();
            }
        });
        if (tree.getRowCount()>0) tree.setSelectionRow(0);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,new JScrollPane(tree),new JScrollPane(editorPane));
        split.setDividerLocation(250);
        return split;
    }
}
