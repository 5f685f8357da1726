package solvitix;

import javax.swing.SwingUtilities;

import solvitix.customize.PreferenceNodes;
import solvitix.main.MainFrame;

import torn.prefs.Preferences;

/** The Designer's main class. */
public class Application {

    public static void main(String[] args) {
        PreferenceNodes.declare();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MainFrame.installFrameHandler();
                MainFrame.startEmptyFrame();
            }
        });
    }

    public static void exit() {
        Preferences.getGlobalInstance().flush();
        System.exit(0);
    }
}
