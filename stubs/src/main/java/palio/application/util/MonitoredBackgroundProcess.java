/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import torn.omea.utils.BackgroundProcess;

/** A background process that shows a wait dialog (with Cancel when cancelable) while it lasts over half a second. */
public abstract class MonitoredBackgroundProcess extends BackgroundProcess {
    private final Timer timer;
    private JDialog dialog;

    public MonitoredBackgroundProcess(String name, final boolean cancelable, final Component parent, final String message) {
        super(name);
        timer = new Timer(500,new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog = new JDialog(parent==null ? null : SwingUtilities.getWindowAncestor(parent),message);
                JLabel label = new JLabel(message);
                label.setBorder(BorderFactory.createEmptyBorder(16,24,16,24));
                dialog.add(label);
                if (cancelable) {
                    JButton cancel = new JButton(CommonsLanguage.getText("generics.cancel"));
                    cancel.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {cancel();}
                    });
                    dialog.add(cancel,BorderLayout.SOUTH);
                }
                dialog.pack();
                dialog.setLocationRelativeTo(parent);
                dialog.setVisible(true);
            }
        });
        timer.setRepeats(false);
    }

    public void start() {
        timer.start();
        super.start();
    }

    protected void processFinished() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                timer.stop();
                if (dialog!=null) dialog.dispose();
            }
        });
    }

    public void cancel() {
        super.cancel();
        processFinished();
    }
}
