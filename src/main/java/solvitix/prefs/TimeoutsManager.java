package solvitix.prefs;

import palio.application.config.Configuration;

import solvitix.util.Language;

import torn.gui.form.FormEvent;
import torn.gui.form.FormListener;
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
        return ((Number)node.get(name, "connect".equals(name) ? 10000L : 60000L)).longValue();
    }

    public Configuration.Element createConfigurationEditor() {
        final StandardForm form = new StandardForm();
        for(String name : new String[] {"connect", "call"}) {
            form.addNumericField(name, Language.getText("prefs.timeouts." + name), Long.class, new NumberRange(0, null), 0);
            form.setField(name, getTimeout(name));
        }
        form.addFormListener(new FormListener() {
            public void fieldAdded(FormEvent event) {}
            public void dataChanged(FormEvent event) {
                Object value = form.getField((String)event.getFieldId());
                if (value != null) node.put((String)event.getFieldId(), value);
            }
        });
        return new Configuration.Element(Language.getText("prefs.timeouts.title"), form.getPane());
    }
}
