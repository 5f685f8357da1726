/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.gui;

import torn.gui.form.FieldValidators;
import torn.gui.form.StandardForm;

/** Text fields with their validators: a value when required, at most maxChars characters. */
public class FormUtils {
    public static void addStringField(StandardForm form, String slot, String title, boolean required, int maxChars) {
        form.addStringField(slot,title);
        addValidators(form,slot,required,maxChars);
    }

    public static void addTextAreaField(StandardForm form, String slot, String title, boolean required, int maxChars) {
        form.addTextAreaField(slot,title,3,maxChars);
        addValidators(form,slot,required,maxChars);
    }

    private static void addValidators(StandardForm form, String slot, boolean required, int maxChars) {
        if (required) form.addFieldValidator(slot,FieldValidators.notNull());
        form.addFieldValidator(slot,FieldValidators.maxChars(maxChars));
    }
}
