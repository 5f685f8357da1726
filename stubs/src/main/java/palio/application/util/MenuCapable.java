/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.util;

import javax.swing.JMenuItem;

public interface MenuCapable {
    JMenuItem createMenuElement();
}
