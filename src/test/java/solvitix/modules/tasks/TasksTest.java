package solvitix.modules.tasks;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import palio.services.designer.PalioMetaData;
import solvitix.types.palio.Connected;
import torn.gui.form.Form;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;

public class TasksTest {

    @Test
    public void periodAndPriorityAreMappedBothWays() throws Exception {
        Form form = Connected.session().palio().tasks.createForm(false);
        form.setField("period", new BigInteger("7200000"));
        assertEquals(new BigInteger("2"), form.getField("period.amount"));
        assertEquals("hours", form.getField("period.type").toString());
        form.setField("period.amount", new BigInteger("90"));
        assertEquals(new BigInteger("324000000"), form.getField("period"));
        form.setField("period", new BigInteger("1500"));
        assertEquals("milliseconds", form.getField("period.type").toString());

        form.setField("priority", 7L);
        assertEquals("7", form.getField("priority.choice").toString());
        form.setField("priority", 12L);
        assertEquals("default", form.getField("priority.choice").toString());
        form.setField("priority.choice", null);
        assertNull(form.getField("priority"));
        form.setField("name", null);
        assertTrue(form.validateData().startsWith("Name"));
    }

    @Test
    public void listsTheTasksOfTheSelectedGroupOrTheUngrouped() throws Exception {
        final List<SelectedObjectListener> listeners = new CopyOnWriteArrayList<SelectedObjectListener>();
        final Object[] group = new Object[1];
        Selector groups = new Selector() {
            public java.awt.Component getPane() { return null; }
            public Object getSelectedItem() { return group[0]; }
            public void setSelectedItem(Object item) { group[0] = item; }
            public void addObjectSelectionListener(SelectedObjectListener l) { listeners.add(l); }
            public void removeObjectSelectionListener(SelectedObjectListener l) { }
        };
        Selector tasks = Connected.session().palio().tasks.createSelectionPane(groups);
        Object cleanup = PalioMetaData.tasks().getObjectId(1L), warmUp = PalioMetaData.tasks().getObjectId(3L);
        for (Object selected : new Object[] { PalioMetaData.getInstance().getPool("tasks-groups").getObjectId(1L), null }) {
            for (SelectedObjectListener l : listeners)
                l.selectedObjectChanged(group[0], group[0] = selected);
            Connected.edt();
            tasks.setSelectedItem(cleanup);
            assertEquals(selected == null ? null : cleanup, tasks.getSelectedItem());
            tasks.setSelectedItem(warmUp);
            assertEquals(selected == null ? warmUp : null, tasks.getSelectedItem());
        }
    }
}
