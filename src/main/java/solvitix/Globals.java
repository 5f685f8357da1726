package solvitix;

import java.util.ResourceBundle;

/** Parameters of the program, read from the shipped /solvitix/settings.properties. */
public class Globals {

    private static final ResourceBundle settings = ResourceBundle.getBundle("solvitix.settings");

    public static String getStringParameter(String name) {
        return settings.getString(name);
    }
}
