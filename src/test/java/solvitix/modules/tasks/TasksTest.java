/*
 * Tests the task parts of a Connected session's PalioEnvironment. It covers the task form's
 * two-way mapping between raw period and priority values and their split fields, and the selection
 * pane's filtering by task group. It also checks that the editor panel keeps an edit committed
 * through another context. ItemSelector is a minimal Selector whose listeners the tests fire by
 * hand.
 */
package solvitix.modules.tasks;

import static org.junit.Assert.*;

import java.awt.Container;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import palio.application.util.BOLikeContext;
import palio.application.util.CommonsLanguage;

import palio.services.designer.PalioMetaData;
import solvitix.modules.ConnectorsManagerTest;
import solvitix.types.palio.Connected;
import solvitix.types.palio.PalioEnvironment;
import torn.gui.form.Form;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;

public class TasksTest {

    @Test
    public void periodAndPriorityAreMappedBothWays() throws Exception {
        Form form = Connected.session().palio().tasks.createForm(false);
        // 7200000 ms is 2 hours, so the split is amount 2 of type hours. Setting the amount to 90
        // keeps hours, giving 90 × 3600000 = 324000000; 1500 is expected to stay in milliseconds.
        form.setField("period", new BigInteger("7200000"));
        assertEquals(new BigInteger("2"), form.getField("period.amount"));
        assertEquals("hours", form.getField("period.type").toString());
        form.setField("period.amount", new BigInteger("90"));
        assertEquals(new BigInteger("324000000"), form.getField("period"));
        form.setField("period", new BigInteger("1500"));
        assertEquals("milliseconds", form.getField("period.type").toString());

        // Priority 7 shows as choice "7" and 12 falls back to "default"; clearing the choice
        // clears the priority.
        form.setField("priority", 7L);
        assertEquals("7", form.getField("priority.choice").toString());
        form.setField("priority", 12L);
        assertEquals("default", form.getField("priority.choice").toString());
        form.setField("priority.choice", null);
        assertNull(form.getField("priority"));
        // With the name null, validateData returns a message starting with "Name".
        form.setField("name", null);
        assertTrue(form.validateData().startsWith("Name"));
    }

    @Test
    public void listsTheTasksOfTheSelectedGroupOrTheUngrouped() throws Exception {
        ItemSelector groups = new ItemSelector();
        Selector tasks = Connected.session().palio().tasks.createSelectionPane(groups);
        Object cleanup = PalioMetaData.tasks().getObjectId(1L), warmUp = PalioMetaData.tasks().getObjectId(3L);
        // Runs once for task group 1 and once for no group, given as null.
        for (Object selected : new Object[] { PalioMetaData.getInstance().getPool("tasks-groups").getObjectId(1L), null }) {
            for (SelectedObjectListener l : groups.listeners)
                l.selectedObjectChanged(groups.item, groups.item = selected);
            // Drains the event queue so the pane has refilled for the new group before items are
            // selected.
            Connected.edt();
            tasks.setSelectedItem(cleanup);
            // Under group 1 only cleanup can be selected; with no group only warm-up can. Setting
            // an item the pane does not list leaves the selection null.
            assertEquals(selected == null ? null : cleanup, tasks.getSelectedItem());
            tasks.setSelectedItem(warmUp);
            assertEquals(selected == null ? warmUp : null, tasks.getSelectedItem());
        }
    }

    @Test
    public void thePropertiesPanelFollowsAnEditCommittedElsewhereAndItsSaveKeepsIt() throws Exception {
        PalioEnvironment env = Connected.session().palio();
        ItemSelector selector = new ItemSelector();
        selector.item = PalioMetaData.tasks().getObjectId(2L);
        Container panel = (Container) env.tasks.createEditor(selector).getPane();
        // A second context commits the rename outside the panel, as the Edit action's dialog
        // would.
        BOLikeContext dialog = new BOLikeContext(env.context()); // as the Edit action's dialog commits
        dialog.getEditable((OmeaObjectId) selector.item).setAttribute("name", "Weekly report 2");
        dialog.commitChanges();
        Connected.edt();
        // Clicks, on the event thread, each button labeled with the localized save text; the name
        // must still be the committed one afterwards.
        for (JButton button : ConnectorsManagerTest.find(panel, JButton.class, new ArrayList<JButton>()))
            if (button.getText().equals(CommonsLanguage.getText("generics.save")))
                SwingUtilities.invokeAndWait(button::doClick);
        assertEquals("Weekly report 2", env.context().get((OmeaObjectId) selector.item).getAttribute("name"));
    }

    static class ItemSelector implements Selector {
        /**
         * CopyOnWriteArrayList lets a listener be added while the test iterates over the list.
         */
        final List<SelectedObjectListener> listeners = new CopyOnWriteArrayList<SelectedObjectListener>();
        Object item;
        public java.awt.Component getPane() { return null; }
        public Object getSelectedItem() { return item; }
        public void setSelectedItem(Object item) { this.item = item; }
        public void addObjectSelectionListener(SelectedObjectListener l) { listeners.add(l); }
        public void removeObjectSelectionListener(SelectedObjectListener l) { }
    }
}
