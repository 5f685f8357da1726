/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.selectors;

import java.awt.Component;

import torn.util.VetoException;

/** A view in which the user selects one item (null: none); listeners are told on the event dispatch thread. */
public interface Selector {

    Component getPane();

    Object getSelectedItem();

    void setSelectedItem(Object item) throws VetoException;

    void addObjectSelectionListener(SelectedObjectListener listener);

    void removeObjectSelectionListener(SelectedObjectListener listener);
}
