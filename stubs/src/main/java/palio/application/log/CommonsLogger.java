/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.log;

import java.util.logging.Logger;

public class CommonsLogger {
    public static Logger getLogger(String name) {return Logger.getLogger(name);}
}
