/*
 * Starts the Designer: it declares the preference nodes, then on the Swing event thread applies
 * the stored look and feel and opens an empty main frame; exit flushes the global preferences
 * before ending the process.
 */
package solvitix;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import solvitix.customize.PreferenceNodes;
import solvitix.main.MainFrame;

import torn.prefs.Preferences;

/** The Designer's main class. */
public class Application {

    public static void main(String[] args) {
        // Runs before the event thread starts, so the node defaults exist for the first preference
        // read below.
        PreferenceNodes.declare();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // the stored look and feel; none, or one that can't be set, keeps the default
                Object lookAndFeel = Preferences.getGlobalInstance().node("/gui/general").get("look-and-feel");
                for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
                    if (info.getName().equals(lookAndFeel))
                        try {
                            UIManager.setLookAndFeel(info.getClassName());
                        } catch (Exception e) {
                            System.err.println("Cannot set the look and feel " + lookAndFeel + ": " + e);
                        }
                MainFrame.installFrameHandler();
                MainFrame.startEmptyFrame();
            }
        });
    }

    public static void exit() {
        // Flushing first keeps the preferences changed in this session, since System.exit ends the
        // process right after.
        Preferences.getGlobalInstance().flush();
        System.exit(0);
    }
}
