/* Stand-in for the maker's torn.stdframe library (not available): written from its callers. */
package torn.stdframe;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks for a login and a password. OK hides the dialog and fires ActionEvent "ok"; Cancel (or closing it)
 * disposes it and fires "cancel".
 */
public class LoginDialog extends JDialog {
    private final JTextField login = new JTextField(16);
    private final JPasswordField password = new JPasswordField(16);
    private final List<ActionListener> listeners = new ArrayList<ActionListener>();

    public LoginDialog(Frame owner, String title) {
        super(owner, title);
        JPanel fields = new JPanel(new GridLayout(2, 2, 6, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
        fields.add(new JLabel("Login"));
        fields.add(login);
        fields.add(new JLabel("Password"));
        fields.add(password);
        JButton ok = new JButton("OK"), cancel = new JButton("Cancel");
        ok.addActionListener(e -> finish(true));
        cancel.addActionListener(e -> finish(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        add(fields, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                finish(false);
            }
        });
        pack();
        setLocationRelativeTo(owner);
    }

    private void finish(boolean ok) {
        if (ok)
            setVisible(false);
        else
            dispose();
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ok ? "ok" : "cancel");
        for (ActionListener l : listeners)
            l.actionPerformed(event);
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    public String getLogin() {
        return login.getText();
    }

    public void setLogin(String value) {
        login.setText(value);
    }

    public String getPassword() {
        return new String(password.getPassword());
    }

    public void setPassword(String value) {
        password.setText(value);
    }
}
