/* Stand-in for the maker's torn.util library (not available): written from its callers. */
package torn.util.process;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** Runs a process in its own thread; a wait dialog shows while it lasts longer than half a second. */
public class ProcessMonitor {
    private final Runnable process;
    private final String message;
    private Component parent;
    private JDialog dialog;

    public ProcessMonitor(Runnable process, String message) {
        this.process = process;
        this.message = message;
    }

    public void setWaitDialogParent(Component parent) {
        this.parent = parent;
    }

    public void start() {
        final Timer timer = new Timer(500, e -> {
            dialog = new JDialog(parent == null ? null : SwingUtilities.getWindowAncestor(parent), message);
            JLabel label = new JLabel(message);
            label.setBorder(BorderFactory.createEmptyBorder(16, 24, 16, 24));
            dialog.add(label);
            dialog.pack();
            dialog.setLocationRelativeTo(parent);
            dialog.setVisible(true);
        });
        timer.setRepeats(false);
        timer.start();
        new Thread(() -> {
            try {
                process.run();
            } finally {
                SwingUtilities.invokeLater(() -> {
                    timer.stop();
                    if (dialog != null)
                        dialog.dispose();
                });
            }
        }, message).start();
    }
}
