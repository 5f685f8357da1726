package solvitix.util;

import java.util.LinkedHashMap;

import torn.gui.form.Form;

/** Values by field name, as a form exports and imports them. */
public class Data extends LinkedHashMap<String, Object> {

    public Data() {
    }

    public Data(Form form) {
        super(form.exportData());
    }

    public void setField(String name, Object value) {
        put(name, value);
    }
}
