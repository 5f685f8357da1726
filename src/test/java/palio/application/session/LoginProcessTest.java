package palio.application.session;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import torn.omea.framework.errors.OmeaException;
import torn.omea.net.Client;
import torn.omea.net.NotificationConsumer;
import torn.stdframe.LoginDialog;

public class LoginProcessTest {
    private static AbstractButton button(Container c, String text) {
        for(Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton)child).getText())) return (AbstractButton)child;
            if (child instanceof Container && button((Container)child,text)!=null) return button((Container)child,text);
        }
        return null;
    }

    @Test
    public void aFailedLoginShutsItsClientDownAndKeepsNoSession() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final boolean[] shutdown = {false};
        final CountDownLatch finished = new CountDownLatch(1);
        final LoginDialog[] dialog = {null};
        final LoginProcess process = new LoginProcess(true,true,null) {
            protected Client createSession(String login, String password) {
                return new Client() {
                    public boolean isOperating() {return false;}
                    public void shutdown() {shutdown[0]=true;}
                    public void setReaderForService(String service, NotificationConsumer consumer) {}
                };
            }
            protected void initializeSession(Client session) throws OmeaException {throw new OmeaException("wrong password");}
            protected void showErrorMessage(Exception ex) {}
            protected void loginAttemptFinished() {finished.countDown();}
            protected LoginDialog createLoginDialog() {return dialog[0] = super.createLoginDialog();}
        };
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                process.start();
                button(dialog[0],"OK").doClick();
            }
        });
        assertTrue(finished.await(10,TimeUnit.SECONDS));
        assertNull(process.getSession());
        assertTrue(shutdown[0]);
        assertTrue(dialog[0].isVisible());
        dialog[0].dispose();
    }
}
