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

import torn.omea.gui.models.trees.ObjectTreeModel;

/** The common preferences: a tree of configuration elements, the selected one shown in its editor. */
public class CommonPreferences {
    private final ObjectTreeModel model = new ObjectTreeModel();

    public ObjectTreeModel getModel() {return model;}

    public Component createPane() {
        final JTree tree = new JTree(model);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        final JPanel editorPane = new JPanel(new BorderLayout());
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                editorPane.removeAll();
                Object selected = e.getNewLeadSelectionPath()==null ? null : e.getNewLeadSelectionPath().getLastPathComponent();
                if (selected instanceof Configuration.Element && ((Configuration.Element)selected).getEditor()!=null)
                    editorPane.add(((Configuration.Element)selected).getEditor(),BorderLayout.NORTH);
                editorPane.revalidate();
                editorPane.repaint();
            }
        });
        tree.setSelectionRow(0);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,new JScrollPane(tree),new JScrollPane(editorPane));
        split.setDividerLocation(250);
        return split;
    }
}
