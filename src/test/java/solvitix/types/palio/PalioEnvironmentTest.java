/*
 * Checks that a Connected session's PalioEnvironment loads the server's objects, object types and
 * task groups, and sorts objects into page bodies and task objects. It also checks labels for
 * elements. It then commits a task group rename through a BOLikeContext and polls the element
 * history popup until it lists the update.
 */
package solvitix.types.palio;

import static org.junit.Assert.*;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

import org.junit.Test;

import palio.application.util.BOLikeContext;
import palio.services.designer.PalioMetaData;
import solvitix.gui.GenericComponents;
import solvitix.project.Session;
import torn.omea.framework.core.OmeaObjectId;

public class PalioEnvironmentTest {

    @Test
    public void holdsTheServersObjectsAndTheirHistory() throws Exception {
        Session session = Connected.session();
        PalioEnvironment env = session.palio();
        assertEquals(5, env.objects.all().size());
        assertTrue(env.objectTypes.all().contains(ObjectTypes.jPalioClassicId));
        assertEquals(2, env.taskGroups.all().size());
        OmeaObjectId home = PalioMetaData.objects().getObjectId(1L), cleanup = PalioMetaData.objects().getObjectId(4L);
        assertTrue(env.pageBodies().contains(home) && !env.pageBodies().contains(cleanup));
        assertTrue(env.taskObjects().contains(cleanup));
        // The home object gets a JLabel with its name; a designer history entry gets no label at
        // all.
        assertEquals("portal.pages.home", ((JLabel) env.createLabelForElement(home)).getText());
        assertNull(env.createLabelForElement(PalioMetaData.designerHistory().getObjectId(1L)));

        OmeaObjectId group = env.taskGroups.pool().getObjectId(2L);
        BOLikeContext context = new BOLikeContext(env.context());
        context.getEditable(group).setAttribute("name", "Monthly reports");
        context.commitChanges();
        assertEquals("Monthly reports", env.context().get(group).getAttribute("name"));
        JPopupMenu history = null;
        // The popup is rebuilt up to 50 times at 100 ms until it holds two entries, since the
        // history can arrive after the commit returns.
        for (int i = 0; i < 50 && (history == null || history.getComponentCount() < 2); i++, Thread.sleep(100))
            history = GenericComponents.createShowElementHistoryPopupHandler(session, null).createPopup(group);
        assertEquals(2, history.getComponentCount()); // the title and the update
    }
}
