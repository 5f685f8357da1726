/*
 * Builds the tasks screen for one session. On the left is a table of every task group, sorted by
 * name. On the right, the task list follows the group selector and sits above the editor of the
 * chosen task, so selection flows from groups to tasks to the editor. After the panes are wired,
 * the first group, if there is one, is selected so the task list starts filled.
 */
package solvitix.modules.tasks;

import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import solvitix.main.Module;
import solvitix.project.Session;
import solvitix.types.palio.PalioType;
import solvitix.util.Language;

import palio.application.gui.CommonTable;
import palio.application.gui.Swing;

import torn.omea.framework.queries.Queries;
import torn.omea.gui.Comparators;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.sets.SimpleSetModel;
import torn.omea.gui.selectors.TableSelector;
import torn.omea.gui.swing.ColumnsConfiguration;
import torn.util.VetoException;

/** The task groups; the tasks of the selected group (none selected: the ungrouped ones) and the selected task's editor. */
public class TasksModule extends Module {

    private final Container pane;

    public TasksModule(Session session) {
        super(session, "TASKS", Language.getText("tasks.module-title"));
        PalioType groups = session.palio().taskGroups;
        // The set holds every object of the group pool; the list orders it ascending by "name",
        // and the table shows a single title column taken from the pool's cached list content.
        SimpleSetModel set = new SimpleSetModel(groups.context(), Queries.all(groups.pool()));
        SetBasedListModel list = new SetBasedListModel(set, groups.attribute("name"), Comparators.default_ascending);
        CommonTable table = new CommonTable(list, groups.cachedContentForList(),
                new ColumnsConfiguration(new ColumnsConfiguration.Column[] {new ColumnsConfiguration.Column("title", groups.lang("title"))}));
        TableSelector groupSelector = new TableSelector(table, new JScrollPane(table), list, set);
        groupSelector.setAutoSelectionEnabled(false); // none selected: the ungrouped tasks
        Tasks tasks = session.palio().tasks;
        // The cast relies on Tasks returning a TableSelector; both its pane and the selector
        // itself are used below, the selector as the editor's source.
        TableSelector taskSelector = (TableSelector) tasks.createSelectionPane(groupSelector);
        pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, groupSelector.getPane(),
                Swing.splitVertical(taskSelector.getPane(), tasks.createEditor(taskSelector).getPane()));
        // Skipped for an empty list, where getElementAt(0) would have nothing to return.
        if (list.getSize() > 0)
            try {
                groupSelector.setSelectedItem(list.getElementAt(0));
            } catch (VetoException e) {
                // nothing vetoes it
            }
    }

    /**
     * The same pane is returned on every call; it is built once in the constructor.
     */
    public Container createContentPane() {return pane;}

    public void requestFocus() {}

    public void showItem(Object item) {}
}
