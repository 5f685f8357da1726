/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.lists.ObjectListModel;

/** Swing views of the models: list and table cells show a content model's "icon" (with "flag"), "title"
 *  (table: the column's key) and "info", "hint" as tooltip, "color" as foreground, "style" as font style. */
public class SwingModels {

    /** The list's objects, after nullItem when that is not null. */
    public static ListModel createList(final ObjectListModel list, final Object nullItem) {
        if (nullItem == null)
            return list;
        final AbstractListModel model = new AbstractListModel() {
            public int getSize() {
                return list.getSize() + 1;
            }

            public Object getElementAt(int index) {
                return index == 0 ? nullItem : list.getElementAt(index - 1);
            }
        };
        list.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                contentsChanged(e);
            }

            public void intervalRemoved(ListDataEvent e) {
                contentsChanged(e);
            }

            public void contentsChanged(ListDataEvent e) {
                for (ListDataListener l : model.getListDataListeners())
                    l.contentsChanged(new ListDataEvent(model, ListDataEvent.CONTENTS_CHANGED, 0, Integer.MAX_VALUE));
            }
        });
        return model;
    }

    public static ListCellRenderer createListRenderer(final ObjectContentModel[] contents) {
        return new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
                super.getListCellRendererComponent(list, value, index, selected, focus);
                ObjectContentModel content = contentFor(contents, value);
                if (content != null) {
                    Object info = content.getResult("info", value);
                    setText(text(content.getResult("title", value)) + (info == null ? "" : " - " + info));
                    present(this, content, value, selected);
                }
                return this;
            }
        };
    }

    /** The list's objects as rows, one column per configured column; every cell's value is the row's object. */
    public static TableModel createTableModel(final ObjectListModel list, final ObjectContentModel content, final ColumnsConfiguration columns) {
        final AbstractTableModel model = new AbstractTableModel() {
            public int getRowCount() {
                return list.getSize();
            }

            public int getColumnCount() {
                return columns.getColumns().length;
            }

            public String getColumnName(int column) {
                return columns.getColumns()[column].title;
            }

            public Object getValueAt(int row, int column) {
                return list.getElementAt(row);
            }
        };
        list.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                model.fireTableDataChanged();
            }

            public void intervalRemoved(ListDataEvent e) {
                model.fireTableDataChanged();
            }

            public void contentsChanged(ListDataEvent e) {
                model.fireTableDataChanged();
            }
        });
        content.addObjectChangesListener(new ObjectChangesListener<Object>() {
            public void objectChanged(Object object) {
                int row = list.indexOf(object);
                if (row >= 0)
                    model.fireTableRowsUpdated(row, row);
            }

            public void allObjectsChanged() {
                if (list.getSize() > 0)
                    model.fireTableRowsUpdated(0, list.getSize() - 1);
            }
        });
        return model;
    }

    /** Shows in each cell of a createTableModel table the result of the column's key for the row's object. */
    public static TableCellRenderer createTableRenderer(final ObjectContentModel content, final ColumnsConfiguration columns) {
        return new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
                String key = columns.getColumns()[table.convertColumnIndexToModel(column)].key;
                super.getTableCellRendererComponent(table, text(content.getResult(key, value)), selected, focus, row, column);
                setIcon(null);
                if ("title".equals(key))
                    present(this, content, value, selected);
                else
                    setToolTipText(null);
                return this;
            }
        };
    }

    private static ObjectContentModel contentFor(ObjectContentModel[] contents, Object value) {
        for (ObjectContentModel content : contents)
            if (content.getSpace().contains(value))
                return content;
        return null;
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    private static void present(JLabel label, ObjectContentModel content, Object value, boolean selected) {
        final Icon icon = (Icon) content.getResult("icon", value), flag = (Icon) content.getResult("flag", value);
        label.setIcon(icon == null || flag == null ? (icon != null ? icon : flag) : new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                icon.paintIcon(c, g, x, y);
                flag.paintIcon(c, g, x + icon.getIconWidth(), y);
            }

            public int getIconWidth() {
                return icon.getIconWidth() + flag.getIconWidth();
            }

            public int getIconHeight() {
                return Math.max(icon.getIconHeight(), flag.getIconHeight());
            }
        });
        label.setToolTipText((String) content.getResult("hint", value));
        Color color = (Color) content.getResult("color", value);
        if (color != null && !selected)
            label.setForeground(color);
        Integer style = (Integer) content.getResult("style", value);
        if (style != null)
            label.setFont(label.getFont().deriveFont(style.intValue()));
    }
}
