/*
 * Builds the application menu, with refresh, password change and closing the session's frame, and
 * the help menu, with an about box. The password change asks for the old and new password in one
 * dialog and passes both, with the session's login, to the session. The result is reported in a
 * message.
 */
package solvitix.main;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import solvitix.Version;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.Home;
import palio.application.util.Messages;

import torn.omea.framework.errors.OmeaException;

/** The application and help menus of the main frame. */
public class CommonActions {

    public static JMenu createAppMenu(final Session session) {
        JMenu menu = new JMenu(Language.getText("app.menu"));
        menu.add(new AbstractAction(Language.getText("app.refresh-data")) {
            public void actionPerformed(ActionEvent e) {session.refreshData();}
        });
        menu.add(new AbstractAction(Language.getText("app.change-password")) {
            public void actionPerformed(ActionEvent e) {changePassword(session);}
        });
        menu.addSeparator();
        menu.add(new AbstractAction(Language.getText("app.close-session")) {
            // The frame is looked up from the session when the item is chosen, not when the menu
            // is built.
            public void actionPerformed(ActionEvent e) {MainFrame.getFrame(session).close();}
        });
        return menu;
    }

    private static void changePassword(Session session) {
        // Both fields are 16 columns wide; the 2-by-2 grid pairs each label with its field, with
        // 6-pixel gaps.
        JPasswordField oldPassword = new JPasswordField(16), newPassword = new JPasswordField(16);
        JPanel pane = new JPanel(new GridLayout(2, 2, 6, 6));
        pane.add(new JLabel(Language.getText("app.change-password.old")));
        pane.add(oldPassword);
        pane.add(new JLabel(Language.getText("app.change-password.new")));
        pane.add(newPassword);
        MainFrame frame = MainFrame.getFrame(session);
        // Any answer but OK, including closing the dialog, leaves the password unchanged.
        if (JOptionPane.showConfirmDialog(frame, pane, Language.getText("app.change-password"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return;
        try {
            // The typed characters become strings and are passed with the current session's login.
            session.changeUserPassword(session.getLogin(), new String(oldPassword.getPassword()), new String(newPassword.getPassword()));
            Messages.showInfoMessage(frame, Language.getText("app.change-password.done"));
        } catch (OmeaException ex) {
            // A failure shows the "failed" text with the exception, and the dialog is not offered
            // again.
            Messages.showErrorMessage(Language.getText("app.change-password.failed"), ex);
        }
    }

    public static JMenu createHelpMenu() {
        JMenu menu = new JMenu(Language.getText("help.menu"));
        menu.add(new AbstractAction(Language.getText("help.about")) {
            public void actionPerformed(ActionEvent e) {
                // The about text gets the build number as its argument and appears below the
                // application title.
                Messages.showInfoMessage(null, Home.getApplicationTitle() + "\n" + Language.getText("help.about-text", Version.getBuildNumber()));
            }
        });
        return menu;
    }
}
