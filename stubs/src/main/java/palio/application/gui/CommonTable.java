/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.gui;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.swing.ColumnsConfiguration;
import torn.omea.gui.swing.SwingModels;

public class CommonTable extends JTable {
    /** A plain table; wide ones (with scrollHorizontally) keep their columns' widths and scroll. */
    public CommonTable(TableModel model, boolean scrollHorizontally) {
        super(model);
        if (scrollHorizontally) setAutoResizeMode(AUTO_RESIZE_OFF);
    }

    /** The list's objects as rows, the columns showing the content's functions named by their keys. */
    public CommonTable(ObjectListModel list, ObjectContentModel content, ColumnsConfiguration columns) {
        super(SwingModels.createTableModel(list,content,columns));
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setDefaultRenderer(Object.class,SwingModels.createTableRenderer(content,columns));
        for(int i=0;i<columns.getColumns().length;i++) {
            ColumnsConfiguration.Column column = columns.getColumns()[i];
            TableColumn tableColumn = getColumnModel().getColumn(i);
            if (column.minWidth>=0) tableColumn.setMinWidth(column.minWidth);
            if (column.maxWidth>=0) tableColumn.setMaxWidth(column.maxWidth);
            if (column.preferredWidth>=0) tableColumn.setPreferredWidth(column.preferredWidth);
        }
    }
}
