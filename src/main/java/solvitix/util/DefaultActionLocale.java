package solvitix.util;

import palio.application.util.ActionLocale;

/** The texts of the actions on one kind of objects: Language's "&lt;type&gt;.&lt;key&gt;". */
public class DefaultActionLocale implements ActionLocale {

    private final String type;

    public DefaultActionLocale(String type) {
        this.type = type;
    }

    public String getText(String key) {
        return Language.getText(type + "." + key);
    }
}
