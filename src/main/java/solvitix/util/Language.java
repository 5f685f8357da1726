package solvitix.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** The texts of the user interface, read from /solvitix/texts.properties. */
public class Language {

    private static final ResourceBundle texts = ResourceBundle.getBundle("solvitix.texts");

    /** The text of the key, its {0}-style placeholders filled with args; the key itself when it has no text. */
    public static String getText(String key, Object... args) {
        String text = texts.containsKey(key) ? texts.getString(key) : key;
        return args.length == 0 ? text : MessageFormat.format(text, args);
    }
}
