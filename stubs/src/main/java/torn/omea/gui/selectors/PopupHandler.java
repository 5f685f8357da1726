/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.selectors;

import javax.swing.JPopupMenu;

/** Gives a selector the popup menu for an item (null: no popup). */
public interface PopupHandler {

    JPopupMenu createPopup(Object item);
}
