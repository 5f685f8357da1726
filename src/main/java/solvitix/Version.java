package solvitix;

/** This Designer's build and the oldest jPALIO server it works with. */
public class Version {

    public static String getBuildNumber() {
        return "1.0";
    }

    public static String getRequiredPalioVersion() {
        return "7.5";
    }
}
