/*
 * Builds an ObjectEditContext, an ObjectContentEditor and an ObjectTabbedEditor on a Connected
 * session, opens two objects in tabs and edits the text of the second. Each step runs through edt,
 * so Swing work happens on the event thread and what it queues has drained before the next step.
 * The test checks the modified mark and blue tab, the save reaching the server, the revert, and
 * closing a tab.
 */
package solvitix.modules.object;

import static org.junit.Assert.*;

import java.awt.Color;

import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.Test;

import palio.services.designer.PalioMetaData;
import solvitix.editor.ObjectContentEditor;
import solvitix.editor.ObjectTabbedEditor;
import solvitix.project.Session;
import solvitix.types.palio.Connected;
import torn.omea.framework.core.OmeaObjectId;

public class ObjectEditContextTest {

    interface Step { void run() throws Exception; }

    /**
     * Runs the step on the event thread and keeps its exception in an array, since a Runnable
     * cannot throw checked exceptions. It then drains the queue through Connected.edt and rethrows
     * that exception on the calling thread.
     */
    static void edt(Step step) throws Exception {
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try { step.run(); } catch (Exception e) { failure[0] = e; }
        });
        Connected.edt();
        if (failure[0] != null) throw failure[0];
    }

    /**
     * Fields rather than locals, because the lambdas cannot assign captured locals; one step sets
     * them and later steps read them.
     */
    ObjectEditContext context;
    ObjectContentEditor editor;
    ObjectTabbedEditor tabs;
    Document document;

    /** Footer and title open in tabs; the edited title's tab turns blue; saved, the text reaches the server; reverted, the saved text is back. */
    @Test
    public void savesRevertsAndMarksModifiedTabs() throws Exception {
        final Session session = Connected.session();
        final OmeaObjectId footer = PalioMetaData.objects().getObjectId(3L), title = PalioMetaData.objects().getObjectId(2L);
        final OmeaObjectId tag = PalioMetaData.getInstance().getPool("object tags").getObjectId(2L);
        edt(() -> {
            context = new ObjectEditContext(session.palio());
            editor = new ObjectContentEditor(session, context, null);
            tabs = new ObjectTabbedEditor(session.palio(), new ObjectsModule.ObjectTree(session.palio()), editor.getTextEditor(), context);
            // The footer opens first, so the title is tab 1 and is the last object startEditing
            // received; the insert below goes into the title's text.
            for (OmeaObjectId id : new OmeaObjectId[] { footer, title }) {
                tabs.openTab(id);
                editor.startEditing(id);
            }
            assertEquals("portal.pages.title", tabs.getTitleAt(1));
            document = editor.getTextEditor().getTextComponent().getDocument();
            document.insertString(0, "My ", null);
        });
        edt(() -> {
            assertTrue(context.isItemModified(title));
            assertEquals(Color.BLUE, tabs.getForegroundAt(1));
            assertNotEquals(Color.BLUE, tabs.getForegroundAt(0));
            context.saveChanges(title);
            assertNotEquals(Color.BLUE, tabs.getForegroundAt(1));
            // A second edit after the save gives revokeChanges something to undo; afterwards the
            // text must equal the saved "My ..." version.
            document.insertString(0, "Not ", null);
        });
        // The saved title is read back from the server context as the content attribute of object
        // tag 2.
        assertEquals("My Solvitix demo portal", Connected.session().palio().context().get(tag).getAttribute("content"));
        edt(() -> {
            context.revokeChanges(title);
            assertEquals("My Solvitix demo portal", document.getText(0, document.getLength()));
            assertFalse(context.isItemModified(title));
            // goLeft makes the footer's tab active, so closing it leaves the title alone at index
            // 0.
            tabs.goLeft();
            tabs.closeActiveTab();
            assertEquals(1, tabs.getTabCount());
            assertEquals("portal.pages.title", tabs.getTitleAt(0));
        });
    }
}
