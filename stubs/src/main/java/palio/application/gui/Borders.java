/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.gui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class Borders {
    public static final Border empty = BorderFactory.createEmptyBorder();
    public static final Border empty2Pixels = BorderFactory.createEmptyBorder(2,2,2,2);
    public static final Border empty8Pixels = BorderFactory.createEmptyBorder(8,8,8,8);
}
