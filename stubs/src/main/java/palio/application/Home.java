/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application;

import palio.application.util.CommonsLanguage;

public class Home {
    public static String getApplicationTitle() {return CommonsLanguage.getText("application.title");}
}
