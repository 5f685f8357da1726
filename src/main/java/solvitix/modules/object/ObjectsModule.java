/*
 * Builds the objects module: a tree of types and objects with create, edit, save and revert
 * actions on the left, and a tabbed source editor above a properties editor on the right.
 * Selecting an object in the tree points the actions at it and its type, opens its tab and starts
 * both editors on it. Closing the last tab stops both editors and clears the tree selection.
 * ObjectTree serves as both the JTree's model and the module's selector. It rebuilds its parent
 * and child maps from the context after each commit and when the context opens or closes, and it
 * reports selection changes to its listeners.
 */
package solvitix.modules.object;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import solvitix.editor.BrowseRequestHandler;
import solvitix.editor.ObjectContentEditor;
import solvitix.editor.ObjectTabbedEditor;
import solvitix.main.Module;
import solvitix.project.Session;
import solvitix.types.palio.Objects;
import solvitix.types.palio.PalioEnvironment;
import solvitix.types.palio.PalioType;
import solvitix.util.Language;

import palio.application.gui.Swing;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;
import palio.application.util.Utils;

import torn.editor.context.StorageException;
import torn.omea.framework.core.ContextListener;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.StandardPool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.transaction.TransactionNotice;
import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.swing.SwingModels;
import torn.omea.utils.JavaUtils;
import torn.util.VetoException;

/** The tree of types and objects; the selected objects open in tabs of one source editor, their properties below. */
public class ObjectsModule extends Module {

    private final ObjectTree tree;
    private final ObjectContentEditor content;
    private final Container pane;

    public ObjectsModule(Session session) {
        super(session, "OBJECTS", Language.getText("objects.module-title"));
        final PalioEnvironment env = session.palio();
        // One edit context is passed to the content editor, the properties editor and the tabs,
        // and save and revert act on that same context.
        final ObjectEditContext editContext = new ObjectEditContext(env);
        tree = new ObjectTree(env);
        content = new ObjectContentEditor(session, editContext, new BrowseRequestHandler(session, tree));
        final ObjectPropertiesEditor properties = new ObjectPropertiesEditor(env, editContext);
        final ObjectTabbedEditor tabs = new ObjectTabbedEditor(env, tree, content.getTextEditor(), editContext);
        // The content and properties editors are released when the module is disposed.
        disposables.add(content);
        disposables.add(properties);

        final Objects.CreateObjectAction create = env.objects.new CreateObjectAction(tree.getPane());
        final Objects.CreateGroovyClassAction createGroovy = env.objects.new CreateGroovyClassAction(tree.getPane());
        // The Groovy action takes its name and its tool tip from the same language key.
        createGroovy.putValue(Action.NAME, Language.getText("objects.create-groovy-class"));
        createGroovy.putValue(Action.SHORT_DESCRIPTION, Language.getText("objects.create-groovy-class"));
        final Objects.EditObjectAction edit = env.objects.new EditObjectAction(tree.getPane());
        class SaveOrRevert extends AbstractAction {
            final boolean save;

            SaveOrRevert(boolean save) {
                super(CommonsLanguage.getText(save ? "generics.save" : "generics.revert"));
                this.save = save;
            }

            public void actionPerformed(ActionEvent e) {
                // The edited item is read from the text component's "content" client property;
                // when there is none, save and revert do nothing.
                Object item = content.getTextEditor().getTextComponent().getClientProperty("content");
                try {
                    if (item != null && save)
                        editContext.saveChanges(item);
                    else if (item != null)
                        editContext.revokeChanges(item);
                } catch (StorageException ex) {
                    Messages.showErrorMessage(ex);
                }
            }
        }
        Action save = new SaveOrRevert(true), revert = new SaveOrRevert(false);
        // The accelerator shows Ctrl+S on the save action; the key binding itself is registered on
        // the split pane further below.
        save.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));

        tree.addObjectSelectionListener(new SelectedObjectListener() {
            public void selectedObjectChanged(Object oldValue, Object item) {
                // type starts as the item itself, which is right when a type node is selected; for
                // an object it is replaced by the object's "type" reference.
                OmeaObjectId object = tree.isObject(item) ? (OmeaObjectId) item : null, type = (OmeaObjectId) item;
                try {
                    if (object != null)
                        type = env.context().get(object).getReference("type");
                } catch (OmeaException e) {
                    // If the lookup fails, the create actions get no parent type.
                    type = null;
                }
                create.setParent(type);
                createGroovy.setParent(type);
                // The edit action gets the object, or null when a type is selected or the
                // selection is cleared.
                edit.setItem(object);
                // Selecting a type or clearing the selection leaves the open tabs and editors as
                // they are.
                if (object != null) {
                    tabs.openTab(object);
                    content.startEditing(object);
                    properties.startEditing(object);
                }
            }
        });
        // with the last tab closed nothing is edited
        tabs.addContainerListener(new ContainerAdapter() {
            public void componentRemoved(ContainerEvent e) {
                // Only removing the last tab stops editing; closing any other tab leaves the
                // current editors running.
                if (tabs.getTabCount() == 0) {
                    content.stopEditing();
                    properties.stopEditing();
                    // Clearing the selection reports null, so a later click on the same object
                    // counts as a change again.
                    tree.tree.clearSelection();
                }
            }
        });

        // The left side stacks the tool bar above the tree; the right side splits the tabs above
        // the properties.
        JSplitPane right = Swing.splitVertical(tabs, properties.getPane()), split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                Swing.borderVertical(2, Swing.toolBar(false, new Object[] {create, createGroovy, edit, "-", save, revert}), tree.getPane(), null), right);
        // The tabs receive 80% of any extra height.
        right.setResizeWeight(0.8);
        Utils.registerActionKeyBinding(split, "save", save);
        pane = split;
    }

    public Container createContentPane() {return pane;}

    public void requestFocus() {content.getTextEditor().getTextComponent().requestFocusInWindow();}

    /**
     * Selecting through the tree makes the selection listener open the item, just as a click
     * would.
     */
    public void showItem(Object item) {tree.setSelectedItem(item);}

    /** The types (by their parents) with their objects, under an invisible root; kept up to date with the context. */
    static final class ObjectTree implements TreeModel, Selector, ContextListener, TreeSelectionListener, ObjectChangesListener<Object> {

        /**
         * A plain string stands for the invisible root; nodes whose parent reference is null hang
         * under it.
         */
        private static final Object ROOT = "objects";

        /**
         * Package-private so that the module can clear its selection.
         */
        final JTree tree = new JTree();
        private final JScrollPane pane = new JScrollPane(tree);
        private final PalioEnvironment env;
        private final StandardPool types, objects;
        private final EventListenerList modelListeners = new EventListenerList();
        /**
         * Copy-on-write, so a listener may add or remove listeners while it is being notified.
         */
        private final List<SelectedObjectListener> listeners = new CopyOnWriteArrayList<SelectedObjectListener>();
        /**
         * Maps each node to its sorted child ids; build replaces it with a new map rather than
         * clearing it, so rebuild can compare the old map with the new one.
         */
        private Map<Object, List<OmeaObjectId>> children = new HashMap<Object, List<OmeaObjectId>>();
        /**
         * Maps each id back to its parent, for building tree paths.
         */
        private final Map<Object, Object> parents = new HashMap<Object, Object>();
        /**
         * The last item reported to the selection listeners.
         */
        private Object selected;
        /**
         * Set while rebuild restores expansion and selection, so those steps notify nobody.
         */
        private boolean restoring;

        ObjectTree(PalioEnvironment env) {
            this.env = env;
            PalioType typesType = new PalioType(env, "types");
            types = typesType.pool();
            objects = env.objects.pool();
            // Both content models render node names and report changes to this tree, which passes
            // them on as node events.
            ObjectContentModel<OmeaObjectId> typeContent = typesType.createContent(true), objectContent = env.objects.createPresentation(true);
            typeContent.addObjectChangesListener(this);
            objectContent.addObjectChangesListener(this);
            // cells is never shown; it only serves as the list argument for the list renderer.
            final ListCellRenderer renderer = SwingModels.createListRenderer(new ObjectContentModel[] {objectContent, typeContent});
            final JList<Object> cells = new JList<Object>();
            tree.setCellRenderer(new TreeCellRenderer() {
                public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focus) {
                    return renderer.getListCellRendererComponent(cells, value, row, selected, focus);
                }
            });
            // The maps are built before the tree first reads the model.
            build();
            tree.setModel(this);
            tree.setRootVisible(false);
            tree.setShowsRootHandles(true);
            // A non-null tip text registers the tree with the tool tip manager.
            tree.setToolTipText("");
            tree.addTreeSelectionListener(this);
            env.context().addContextListener(this);
        }

        boolean isObject(Object item) {
            // Pools are compared by identity: only ids from the objects pool count as objects,
            // while type ids and ROOT do not.
            return item instanceof OmeaObjectId && ((OmeaObjectId) item).getPool() == objects;
        }

        /** Types first, each kind by code. */
        private void build() {
            final Map<OmeaObjectId, String> codes = new HashMap<OmeaObjectId, String>();
            children = new HashMap<Object, List<OmeaObjectId>>();
            parents.clear();
            for (StandardPool pool : new StandardPool[] {types, objects})
                for (OmeaObject object : env.context().getObjects(pool)) {
                    // A type hangs under its parent type and an object under its type.
                    Object parent = object.getReference(pool == types ? "parent" : "type");
                    parent = parent == null ? ROOT : parent;
                    if (!children.containsKey(parent))
                        children.put(parent, new ArrayList<OmeaObjectId>());
                    children.get(parent).add(object.getId());
                    parents.put(object.getId(), parent);
                    // A missing code becomes "null" through String.valueOf.
                    codes.put(object.getId(), String.valueOf(object.getAttribute("code")));
                }
            // Example: under one type, types "b" and "A" and objects "c" and "a" sort as A, b, a,
            // c, because types come before objects and codes compare without case.
            for (List<OmeaObjectId> list : children.values())
                Collections.sort(list, (a, b) -> a.getPool() != b.getPool() ? (a.getPool() == types ? -1 : 1)
                        : codes.get(a).compareToIgnoreCase(codes.get(b)));
        }

        private TreePath path(Object node) {
            LinkedList<Object> path = new LinkedList<Object>();
            // Walks the parent links up from the node; ROOT has no parent, so the walk ends there.
            for (; node != null; node = parents.get(node))
                path.addFirst(node);
            // Null for a null node, or for one whose chain does not reach ROOT, such as an id no
            // longer in the context.
            return path.isEmpty() || path.getFirst() != ROOT ? null : new TreePath(path.toArray());
        }

        /** Builds the tree again; when its shape changed, keeps what was expanded and selected. */
        private void rebuild() {
            Map<Object, List<OmeaObjectId>> old = children;
            build();
            // Equal maps mean the same children in the same order under the same parents, so no
            // event is fired; name changes arrive through objectChanged.
            if (children.equals(old))
                return;
            // The expanded paths are read before the structure event resets the tree's expansion.
            List<TreePath> expanded = Collections.list(tree.getExpandedDescendants(new TreePath(ROOT)));
            restoring = true;
            fire(new TreeModelEvent(this, new Object[] {ROOT}), true);
            for (TreePath path : expanded)
                if (path(path.getLastPathComponent()) != null)
                    tree.expandPath(path(path.getLastPathComponent()));
            // The selection is kept only if its node is still in the tree.
            if (path(selected) != null)
                tree.setSelectionPath(path(selected));
            restoring = false;
            // Runs once after restoring, so listeners hear at most one change, for example null
            // when the selected object was deleted.
            valueChanged(null);
        }

        private void fire(TreeModelEvent event, boolean structure) {
            for (TreeModelListener listener : modelListeners.getListeners(TreeModelListener.class))
                if (structure)
                    listener.treeStructureChanged(event);
                else
                    listener.treeNodesChanged(event);
        }

        public void objectChanged(Object object) {
            Object parent = parents.get(object);
            // Only nodes known to the tree fire; the event gives the node's index under its
            // parent.
            if (parent != null)
                fire(new TreeModelEvent(this, path(parent), new int[] {children.get(parent).indexOf(object)}, new Object[] {object}), false);
        }

        public void allObjectsChanged() {
            // Repaints without firing any model event.
            tree.repaint();
        }

        public void transactionCommited(TransactionNotice notice) {rebuild();}

        public void contextOpened() {rebuild();}

        public void contextClosed() {rebuild();}

        public void valueChanged(TreeSelectionEvent e) {
            Object item = tree.getSelectionPath() == null ? null : tree.getSelectionPath().getLastPathComponent();
            // Selecting the same item again, or any change made while restoring, notifies nobody.
            if (restoring || JavaUtils.eq(item, selected))
                return;
            Object old = selected;
            selected = item;
            for (SelectedObjectListener listener : listeners)
                try {
                    // A veto is ignored: selected keeps the new item and the remaining listeners
                    // are still called.
                    listener.selectedObjectChanged(old, item);
                } catch (VetoException ex) {
                    // the tree shows the new selection
                }
        }

        public Component getPane() {return pane;}

        public Object getSelectedItem() {return selected;}

        public void setSelectedItem(Object item) {
            TreePath path = path(item);
            // An item that is not in the tree clears the selection.
            if (path == null)
                tree.clearSelection();
            else {
                tree.setSelectionPath(path);
                tree.scrollPathToVisible(path);
            }
        }

        public void addObjectSelectionListener(SelectedObjectListener listener) {listeners.add(listener);}

        public void removeObjectSelectionListener(SelectedObjectListener listener) {listeners.remove(listener);}

        public Object getRoot() {return ROOT;}

        /**
         * Expects a parent that has children; JTree asks getChildCount first, and that method
         * guards the map lookup.
         */
        public Object getChild(Object parent, int index) {return children.get(parent).get(index);}

        public int getChildCount(Object parent) {return children.containsKey(parent) ? children.get(parent).size() : 0;}

        /**
         * Only objects are leaves, so a type with nothing under it still shows as a node that can
         * be expanded.
         */
        public boolean isLeaf(Object node) {return isObject(node);}

        /**
         * The new value is ignored.
         */
        public void valueForPathChanged(TreePath path, Object value) {}

        public int getIndexOfChild(Object parent, Object child) {return children.containsKey(parent) ? children.get(parent).indexOf(child) : -1;}

        public void addTreeModelListener(TreeModelListener l) {modelListeners.add(TreeModelListener.class, l);}

        public void removeTreeModelListener(TreeModelListener l) {modelListeners.remove(TreeModelListener.class, l);}
    }
}
