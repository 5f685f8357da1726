/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.gui;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class CommonList extends JList {
    public CommonList(ListModel model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
}
