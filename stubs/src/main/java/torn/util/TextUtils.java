/* Stand-in for the maker's torn.util library (not available): written from its callers. */
package torn.util;

import java.util.ArrayList;
import java.util.List;

public class TextUtils {
    /** Splits at each separator; an empty text gives no parts. */
    public static String[] split(String text, char separator) {
        List<String> parts = new ArrayList<String>();
        if (text != null && text.length() > 0) {
            int start = 0, pos;
            while ((pos = text.indexOf(separator, start)) >= 0) {
                parts.add(text.substring(start, pos));
                start = pos + 1;
            }
            parts.add(text.substring(start));
        }
        return parts.toArray(new String[parts.size()]);
    }

    public static String capitalize(String text) {
        return text == null || text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
