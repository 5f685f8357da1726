/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.util;

import java.awt.Component;

import javax.swing.JOptionPane;

import torn.omea.gui.models.ObjectTransferListener;
import torn.omea.gui.models.ObjectTransferModel;

public class Messages {
    public static boolean confirm(Component parent, String question) {
        return JOptionPane.showConfirmDialog(parent,question,CommonsLanguage.getText("generics.confirm"),JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION;
    }

    public static void showInfoMessage(Component parent, String message) {
        JOptionPane.showMessageDialog(parent,message,CommonsLanguage.getText("generics.information"),JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showErrorMessage(Throwable error) {showErrorMessage(null,error);}

    public static void showErrorMessage(String message, Throwable error) {showErrorMessage(null,message,error);}

    /** Shows the message (if any) followed by the messages of the error and of its causes. */
    private static void showErrorMessage(Component parent, String message, Throwable error) {
        StringBuilder text = new StringBuilder(message!=null ? message : "");
        for(Throwable t = error;t!=null;t = t.getCause()) {
            String part = t.getMessage()!=null ? t.getMessage() : t.toString();
            if (text.indexOf(part)<0) text.append(text.length()>0 ? "\n" : "").append(part);
        }
        JOptionPane.showMessageDialog(parent,text.toString(),CommonsLanguage.getText("generics.error"),JOptionPane.ERROR_MESSAGE);
    }

    /** Shows every error the model reports from now on. */
    public static void showTransferErrors(final Component parent, ObjectTransferModel model) {
        model.addTransferListener(new ObjectTransferListener() {
            public void transferStarted() {}
            public void transferCompleted() {}
            public void transferFailed() {}
            public void transferError(Exception error) {showErrorMessage(parent,null,error);}
        });
    }
}
