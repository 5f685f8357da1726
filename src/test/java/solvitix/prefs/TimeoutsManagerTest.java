/*
 * Points user.home at a fresh temporary directory before getInstance, so any settings read from
 * the home directory come from an empty one. It then edits the first text field of
 * TimeoutsManager's configuration editor on the event thread. A committed "12x" is refused,
 * leaving 10000 stored and shown, while "250" is stored.
 */
package solvitix.prefs;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import solvitix.modules.ConnectorsManagerTest;

/** Common > timeouts: a timeout is stored when its text is committed; a text that is not a whole number is refused. */
public class TimeoutsManagerTest {

    @Test
    public void aTypedTimeoutIsStoredOnlyWhenItIsAWholeNumber() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("timeouts").toString());
        SwingUtilities.invokeAndWait(() -> {
            TimeoutsManager timeouts = TimeoutsManager.getInstance();
            JTextField connect = ConnectorsManagerTest.find((Container) timeouts.createConfigurationEditor().getEditor(),
                    JTextField.class, new ArrayList<JTextField>()).get(0);
            connect.setText("");
            for (char c : "12x".toCharArray())
                connect.replaceSelection(String.valueOf(c)); // typed key by key
            // postActionEvent commits the text as Enter would.
            connect.postActionEvent();
            // After the refusal, the stored timeout and the field's text are both 10000.
            assertEquals(10000, timeouts.getTimeout("connect"));
            assertEquals("10000", connect.getText());

            connect.setText("250");
            connect.postActionEvent();
            assertEquals(250, timeouts.getTimeout("connect"));
        });
    }
}
