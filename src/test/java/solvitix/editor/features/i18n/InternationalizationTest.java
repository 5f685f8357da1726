/*
 * Drives the internationalization action end to end against an in-process JPalioServer and a
 * logged-in session. It selects part of a JTextArea, fires the action on the event thread, then
 * polls the open windows until an InternationalizationFrame shows. Inside one invokeAndWait block
 * it works the frame's private widgets, read through reflection, as a user would. It then checks
 * that the selection became a $# call with the chosen key and category, and that the session reads
 * back both translations.
 */
package solvitix.editor.features.i18n;

import static org.junit.Assert.*;

import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.*;

import org.junit.Test;

import jpalioserver.JPalioServer;
import solvitix.project.SessionTest;
import solvitix.project.Session;

/** Ctrl+I's dialog finds the selected text, proposes the key's text, writes the translations, replaces the selection. */
public class InternationalizationTest {

    /**
     * Reads a private field of InternationalizationFrame by reflection; the name must match a
     * declared field exactly, or getDeclaredField throws NoSuchFieldException.
     */
    static Object field(Object dialog, String name) throws Exception {
        Field field = InternationalizationFrame.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(dialog);
    }

    @Test
    public void translatesTheSelection() throws Throwable {
        Session session = SessionTest.login(new JPalioServer(0).getPort(), "designer", "designer");
        final JTextArea text = new JTextArea("<p>shopping CART</p>");
        // Offsets 3 to 16 cover "shopping CART" without the <p> tags, so only that span should be
        // replaced.
        text.select(3, 16);
        final InternationalizationUsingModuleLang action = new InternationalizationUsingModuleLang(text, session);
        // Queued with invokeLater rather than awaited, so this thread goes on to look for the
        // frame without waiting for the action to return.
        SwingUtilities.invokeLater(() -> action.actionPerformed(null));
        InternationalizationFrame dialog = null;
        // Polls up to 100 times at 100 ms, about 10 s; if no frame shows, dialog stays null and
        // the field reads below fail.
        for (int i = 0; i < 100 && dialog == null; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof InternationalizationFrame) dialog = (InternationalizationFrame)w;
        final InternationalizationFrame frame = dialog;
        // All widget work runs on the event thread; checked exceptions from field are wrapped so
        // the lambda compiles and the failure comes back through invokeAndWait.
        SwingUtilities.invokeAndWait(() -> {
            try {
                ((JComboBox)field(frame, "languageField")).setSelectedIndex(1); // en: searches by value
                JTable fits = (JTable)field(frame, "fitsTable");
                assertEquals(1, fits.getRowCount());
                // The single matching row for the selected text holds "cart" in column 1.
                assertEquals("cart", fits.getValueAt(0, 1));
                ((JComboBox)field(frame, "categoryField")).setSelectedItem("shop");
                ((JTextField)field(frame, "keyField")).setText("offerOfTheDay");
                CamelKeyTransformation camel = (CamelKeyTransformation)field(frame, "camelKeyTransformation");
                // With pl as the key's language, the copy button turns the camel key
                // "offerOfTheDay" into "offer of the day" in row 0 of the translation table.
                camel.getKeyLanguageField().setSelectedIndex(0); // pl
                ((JButton)camel.getCopyButton()).doClick();
                assertEquals("offer of the day", ((JTable)field(frame, "translationTable")).getValueAt(0, 1));
                ((JButton)field(frame, "okButton")).doClick();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // An empty invokeAndWait lets whatever the OK click queued finish before the text is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("<p>$#(\"offerOfTheDay\", \"shop\")</p>", text.getText());
        assertEquals("offer of the day", session.langReadTranslations("shop", "offerOfTheDay").get("pl"));
        assertEquals("shopping CART", session.langReadTranslations("shop", "offerOfTheDay").get("en"));
    }
}
