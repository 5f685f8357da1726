/*
 * Opens query consoles of a ConnectorsManager built on a logged-in session by calling its private
 * newTab through reflection, and finds their widgets by walking the component tree with find. It
 * runs SQL through the action of a console's first button and polls the status label for the
 * result. The test checks the rows read, that a second console's query leaves the first one's
 * running, and the error dialog for a bad column.
 */
package solvitix.modules;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;

import org.junit.Test;

import jpalioserver.JPalioServer;
import solvitix.project.SessionTest;

/** A console of ConnectorsManager runs its query on the stand-in's connector. */
public class ConnectorsManagerTest {

    /**
     * Walks the tree depth first, in component order, adding each descendant of in that is an
     * instance of type to found and returning it; in itself is not tested. Callers take get(0), so
     * the first match in that order is the one used.
     */
    public static <T> List<T> find(Container in, Class<T> type, List<T> found) {
        for (Component c : in.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            // Recurses into every Container, matches included, so nested matches are collected
            // too.
            if (c instanceof Container) find((Container)c, type, found);
        }
        return found;
    }

    @Test
    public void consoleExecutesTheQuery() throws Throwable {
        ConnectorsManager module = new ConnectorsManager(SessionTest.login(new JPalioServer(0).getPort(), "designer", "designer"));
        // newTab is private; setAccessible lets the test open a console for the "shop" connector.
        Method newTab = ConnectorsManager.class.getDeclaredMethod("newTab", String.class);
        newTab.setAccessible(true);
        newTab.invoke(module, "shop");
        JTabbedPane tabs = find(module.createContentPane(), JTabbedPane.class, new ArrayList<JTabbedPane>()).get(0);
        Container console = (Container)tabs.getComponentAt(0);
        JEditorPane editor = find(console, JEditorPane.class, new ArrayList<JEditorPane>()).get(0);
        JTable table = find(console, JTable.class, new ArrayList<JTable>()).get(0);
        JLabel status = find(console, JLabel.class, new ArrayList<JLabel>()).get(0);
        Action execute = null;
        // Keeps the action of the first JButton in the console; later buttons do not replace it.
        for (JButton button : find(console, JButton.class, new ArrayList<JButton>())) if (execute == null) execute = button.getAction();

        editor.setText("select name, price from products where id > 1 order by id");
        execute.actionPerformed(null);
        // The status label starts empty; this polls up to about 10 s for any text, expected to
        // report the 4 rows with id > 1.
        for (int i = 0; i < 100 && status.getText().isEmpty(); i++) Thread.sleep(100);
        assertEquals("Rows read: 4 of 4", status.getText());
        assertEquals("NAME", table.getColumnName(0));
        assertEquals("Notebook", table.getValueAt(0, 0));

        newTab.invoke(module, "shop"); // a second console's query does not cancel the first one's
        Container second = (Container)tabs.getComponentAt(1);
        find(second, JEditorPane.class, new ArrayList<JEditorPane>()).get(0).setText("select id from products");
        editor.setText("select name from products");
        execute.actionPerformed(null);
        // The first console's query is started before the second one's; the wait on "5 of 5" in
        // the first console's status shows its query finished anyway.
        find(second, JButton.class, new ArrayList<JButton>()).get(0).getAction().actionPerformed(null);
        for (int i = 0; i < 100 && !status.getText().endsWith("5 of 5"); i++) Thread.sleep(100);
        assertEquals("Rows read: 5 of 5", status.getText());

        editor.setText("select nothing from products");
        execute.actionPerformed(null);
        // Polls up to about 10 s for a showing dialog holding a JOptionPane, checks its message on
        // the first one found and returns; if none appears, the test fails.
        for (int i = 0; i < 100; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && !find(w, JOptionPane.class, new ArrayList<JOptionPane>()).isEmpty()) {
                    String message = (String)find(w, JOptionPane.class, new ArrayList<JOptionPane>()).get(0).getMessage();
                    w.setVisible(false);
                    assertTrue(message, message.startsWith("The query failed") && message.contains("NOTHING"));
                    return;
                }
        fail("no error shown");
    }
}
