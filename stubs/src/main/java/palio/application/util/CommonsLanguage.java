/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.util;

import java.util.ResourceBundle;

public class CommonsLanguage {
    private static final ResourceBundle texts = ResourceBundle.getBundle("palio.application.texts");

    public static String getText(String key) {return texts.getString(key);}
}
