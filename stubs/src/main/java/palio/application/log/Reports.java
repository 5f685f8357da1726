/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.log;

/** Reports travel as parameters of log records; a static report is a fixed text. */
public class Reports {
    public static Object createStaticReport(final String text) {
        return new Object() {
            public String toString() {return text;}
        };
    }
}
