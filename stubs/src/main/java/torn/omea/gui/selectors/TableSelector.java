/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.selectors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.utils.JavaUtils;
import torn.util.VetoException;

/** Selects from a table whose rows show the list's objects; keeps the selection while the list changes
 *  and the object stays in the set. */
public class TableSelector implements Selector {

    private final JTable table;
    private final JComponent pane;
    private final ObjectListModel list;
    private final ObjectSetModel set;
    private final List<SelectedObjectListener> listeners = new CopyOnWriteArrayList<SelectedObjectListener>();
    private Object selected;
    private boolean updating, autoSelection = true;
    private PopupHandler popupHandler;

    public TableSelector(JTable table, JComponent pane, ObjectListModel list, ObjectSetModel set) {
        this.table = table;
        this.pane = pane;
        this.list = list;
        this.set = set;
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!updating && !e.getValueIsAdjusting())
                    trySelect(itemAt(TableSelector.this.table.getSelectedRow()));
            }
        });
        list.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                listChanged();
            }

            public void intervalRemoved(ListDataEvent e) {
                listChanged();
            }

            public void contentsChanged(ListDataEvent e) {
                listChanged();
            }
        });
        table.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                mouseReleased(e);
            }

            public void mouseReleased(MouseEvent e) {
                if (!e.isPopupTrigger() || popupHandler == null)
                    return;
                int row = TableSelector.this.table.rowAtPoint(e.getPoint());
                if (row >= 0)
                    trySelect(itemAt(row));
                JPopupMenu popup = popupHandler.createPopup(selected);
                if (popup != null)
                    popup.show(TableSelector.this.table, e.getX(), e.getY());
            }
        });
    }

    private Object itemAt(int row) {
        return row < 0 || row >= table.getRowCount() ? null : list.getElementAt(table.convertRowIndexToModel(row));
    }

    /** After the table took the list's change, selects the same object again (or the first with auto selection). */
    private void listChanged() {
        updating = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updating = false;
                Object item = selected != null && set.contains(selected) ? selected : null;
                if (item == null && autoSelection && list.getSize() > 0)
                    item = list.getElementAt(0);
                trySelect(item);
            }
        });
    }

    private void trySelect(Object item) {
        try {
            setSelectedItem(item);
        } catch (VetoException e) {
            // the listener kept the old selection
        }
    }

    private void showRow(Object item) {
        int index = item == null ? -1 : list.indexOf(item);
        int row = index < 0 || index >= table.getModel().getRowCount() ? -1 : table.convertRowIndexToView(index);
        updating = true;
        if (row < 0)
            table.clearSelection();
        else {
            table.setRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
        updating = false;
    }

    public JComponent getPane() {
        return pane;
    }

    public Object getSelectedItem() {
        return selected;
    }

    /** Selects the item (none when it is not listed); a listener's veto puts the old selection back. */
    public void setSelectedItem(Object item) throws VetoException {
        if (list.indexOf(item) < 0)
            item = null;
        Object old = selected;
        showRow(item);
        if (JavaUtils.eq(old, item))
            return;
        selected = item;
        try {
            for (SelectedObjectListener listener : listeners)
                listener.selectedObjectChanged(old, item);
        } catch (VetoException e) {
            selected = old;
            showRow(old);
            for (SelectedObjectListener listener : listeners)
                try {
                    listener.selectedObjectChanged(item, old);
                } catch (VetoException ignored) {
                }
            throw e;
        }
    }

    public void setAutoSelectionEnabled(boolean enabled) {
        autoSelection = enabled;
    }

    public void setPopupHandler(PopupHandler handler) {
        popupHandler = handler;
    }

    public void addObjectSelectionListener(SelectedObjectListener listener) {
        listeners.add(listener);
    }

    public void removeObjectSelectionListener(SelectedObjectListener listener) {
        listeners.remove(listener);
    }
}
