package solvitix.util;

/** Parts of a dotted jPALIO code such as "a.b.C". */
public class PalioUtils {

    public static String getName(String code) {
        return code.substring(code.lastIndexOf('.') + 1);
    }

    public static String getPackage(String code) {
        int dot = code.lastIndexOf('.');
        return dot < 0 ? "" : code.substring(0, dot);
    }
}
