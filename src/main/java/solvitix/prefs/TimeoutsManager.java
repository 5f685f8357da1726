/*
 * One shared instance reads named timeouts from the preferences node "/common/timeouts" and builds
 * a form to edit them. Each text field writes its value back when committed, then reloads the
 * stored value, so the field always shows what is stored. getTimeout sees a committed change at
 * once.
 */
package solvitix.prefs;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

import palio.application.config.Configuration;

import solvitix.util.Language;

import torn.gui.form.StandardForm;
import torn.omea.net.Timeouts;
import torn.prefs.Preferences;
import torn.util.NumberRange;

/** The client's timeouts ("connect", "call", in milliseconds; 0: no limit), kept in the preferences. */
public class TimeoutsManager implements Timeouts {

    private static final TimeoutsManager instance = new TimeoutsManager();

    private final Preferences node = Preferences.getGlobalInstance().node("/common/timeouts");

    public static TimeoutsManager getInstance() {return instance;}

    public long getTimeout(String name) {
        // Unset values default by name: "connect" gives 10000 and any other name 60000. A stored
        // value must be a Number; it is widened to long.
        return ((Number)node.get(name, "connect".equals(name) ? 10000L : 60000L)).longValue();
    }

    /** A field is stored when its text is committed (Enter, focus lost); a text that is not a whole number in range is
     *  refused: the field shows the stored value again. */
    public Configuration.Element createConfigurationEditor() {
        final StandardForm form = new StandardForm();
        final String[] names = {"connect", "call"};
        for(String name : names) {
            form.addNumericField(name, Language.getText("prefs.timeouts." + name), Long.class, new NumberRange(0, null), 0);
            form.setField(name, getTimeout(name));
        }
        int i = 0;
        // Text fields are matched to names by position, so they must appear in the form's first
        // container in the order of names: first "connect", then "call".
        for(Component control : ((Container)form.getPane().getComponent(0)).getComponents())
            if (control instanceof JTextField) {
                final String name = names[i++];
                class Commit extends FocusAdapter implements ActionListener {
                    public void focusLost(FocusEvent e) {actionPerformed(null);}
                    public void actionPerformed(ActionEvent e) {
                        Object value = form.getField(name);
                        // A null value, meaning no valid number was entered, leaves the stored
                        // value as it is; setField then puts that stored value back into the
                        // field.
                        if (value != null) node.put(name, value);
                        form.setField(name, getTimeout(name));
                    }
                }
                Commit commit = new Commit();
                ((JTextField)control).addActionListener(commit);
                control.addFocusListener(commit);
            }
        return new Configuration.Element(Language.getText("prefs.timeouts.title"), form.getPane());
    }
}
