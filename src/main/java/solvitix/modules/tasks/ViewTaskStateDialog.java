/*
 * Opens a read-only dialog titled with the task id, showing the thread state above a scrollable
 * area with one "at <frame>" line per stack element. The constructor packs the dialog, centres it
 * over the owner and shows it, so creating an instance is enough to display it.
 */
package solvitix.modules.tasks;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import solvitix.util.Language;

/** Shows the state and the stack trace of the thread running a task. */
public class ViewTaskStateDialog extends JDialog {

    public ViewTaskStateDialog(Frame owner, Long taskId, Thread.State state, StackTraceElement[] stackTrace) {
        super(owner, Language.getText("tasks.view-state") + " - ID " + taskId);
        StringBuilder trace = new StringBuilder();
        for (StackTraceElement element : stackTrace)
            trace.append("at ").append(element).append('\n');
        JTextArea text = new JTextArea(trace.toString(), 20, 80);
        text.setEditable(false);
        add(new JLabel(state.toString()), BorderLayout.NORTH);
        add(new JScrollPane(text), BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }
}
