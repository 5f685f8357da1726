/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DataFormats {
    public static final DateFormat shortDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
}
