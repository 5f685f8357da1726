/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.session;

import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import palio.application.util.CommonsLanguage;

import torn.omea.framework.errors.OmeaException;
import torn.omea.net.Client;
import torn.stdframe.LoginDialog;
import torn.util.process.ProcessMonitor;

/**
 * Asks for a login and password, then creates and initializes the session's client in the background.
 * A failed attempt shuts its client down and, when retry is on, shows the dialog again.
 */
public abstract class LoginProcess {
    private final boolean retry, closeOnSuccess;
    private final Object owner;
    private Image icon;
    private String title = CommonsLanguage.getText("login.title");
    private LoginDialog dialog;
    private Client session;

    public LoginProcess(boolean retry, boolean closeOnSuccess, Object owner) {
        this.retry=retry;
        this.closeOnSuccess=closeOnSuccess;
        this.owner=owner;
    }

    public void setLoginDialogIcon(Image icon) {this.icon=icon;}
    public void setLoginDialogTitle(String title) {this.title=title;}
    public String getLoginDialogTitle() {return title;}

    /** The initialized client of the last attempt, null when it failed. */
    public Client getSession() {return session;}

    protected abstract Client createSession(String login, String password) throws OmeaException;

    protected abstract void initializeSession(Client session) throws OmeaException;

    protected abstract void showErrorMessage(Exception ex);

    /** Called on the event thread after every attempt. */
    protected abstract void loginAttemptFinished();

    protected ProcessMonitor createLoginMonitor(Runnable process) {
        return new ProcessMonitor(process,CommonsLanguage.getText("login.progress"));
    }

    protected LoginDialog createLoginDialog() {
        LoginDialog dialog = new LoginDialog(owner instanceof Frame ? (Frame)owner : null,title);
        if (icon!=null) dialog.setIconImage(icon);
        return dialog;
    }

    public void start() {
        dialog = createLoginDialog();
        dialog.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if ("ok".equals(e.getActionCommand())) attempt(dialog.getLogin(),dialog.getPassword());
            }
        });
        dialog.setVisible(true);
    }

    private void attempt(final String login, final String password) {
        createLoginMonitor(new Runnable() {
            public void run() {
                Client client = null;
                Exception error = null;
                try {
                    client = createSession(login,password);
                    initializeSession(client);
                } catch (Exception ex) {
                    error = ex;
                    if (client!=null) client.shutdown();
                    client = null;
                }
                final Client result = client;
                final Exception failure = error;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {attemptFinished(result,failure);}
                });
            }
        }).start();
    }

    private void attemptFinished(Client client, Exception error) {
        session = client;
        if (error!=null) {
            showErrorMessage(error);
            if (retry) dialog.setVisible(true); else dialog.dispose();
        } else if (closeOnSuccess) dialog.dispose();
        loginAttemptFinished();
    }
}
