package solvitix.util;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import solvitix.main.MainFrame;

import palio.application.session.WorkspaceManager;
import palio.application.util.Messages;

/**
 * Loggers of the Designer ("solvitix.*"). Their records from INFO up reach the user: warnings and errors in a
 * message dialog, information on the active frame's glass pane (with its report in a dialog). A record's message
 * may be a text key.
 */
public class DesignerLogger {

    private static final Logger root = Logger.getLogger("solvitix");
    static {
        root.addHandler(new Handler() {
            public void publish(final LogRecord record) {
                if (record.getLevel().intValue() < Level.INFO.intValue()) return;
                if (SwingUtilities.isEventDispatchThread()) show(record);
                else SwingUtilities.invokeLater(new Runnable() {
                    public void run() {show(record);}
                });
            }
            public void flush() {}
            public void close() {}
        });
    }

    private static void show(LogRecord record) {
        String text = Language.getText(record.getMessage());
        MainFrame frame = MainFrame.getFrame(WorkspaceManager.getActiveSession());
        if (record.getLevel().intValue() >= Level.WARNING.intValue())
            Messages.showErrorMessage(text, record.getThrown());
        else if (record.getParameters() != null || frame == null)
            Messages.showInfoMessage(frame, record.getParameters() == null ? text : text + "\n\n" + record.getParameters()[0]);
        else
            frame.getMessanger().showMessage(text);
    }

    public static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }
}
