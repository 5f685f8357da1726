/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.utils;

import java.awt.EventQueue;

public class JavaUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Compares dotted versions part by part, numerically where both parts are numbers ("1.10" > "1.9"). */
    public static int compareVersions(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0", y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x.trim()), Long.parseLong(y.trim()));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0)
                return c;
        }
        return 0;
    }

    /** Runs now when on the event dispatch thread, else later on it. */
    public static void onEdt(Runnable r) {
        if (EventQueue.isDispatchThread())
            r.run();
        else
            EventQueue.invokeLater(r);
    }
}
