/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models.lists;

import javax.swing.ListModel;

import torn.omea.gui.models.ObjectTransferModel;

/** An ordered list of objects; a Swing ListModel whose events come on the event dispatch thread. */
public interface ObjectListModel<T> extends ListModel<T>, ObjectTransferModel {

    /** The position of the object, or -1. */
    int indexOf(Object object);
}
