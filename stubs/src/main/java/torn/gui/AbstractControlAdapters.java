/* Stand-in for the maker's torn.gui library (not available): written from its callers. */
package torn.gui;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class AbstractControlAdapters {
    /** The check box as a Boolean value. */
    public static AbstractControl asAbstractControl(final JCheckBox box) {
        return new AbstractControl() {
            public Object getValue() {
                return Boolean.valueOf(box.isSelected());
            }

            public void setValue(Object value) {
                box.setSelected(Boolean.TRUE.equals(value));
            }
        };
    }

    /** The colour field as its Color. */
    public static AbstractControl asAbstractControl(final ColorField field) {
        return new AbstractControl() {
            public Object getValue() {
                return field.getValue();
            }

            public void setValue(Object value) {
                field.setValue((Color) value);
            }
        };
    }

    /** The combo box as its selected item. */
    public static AbstractControl asAbstractControl(final JComboBox<?> combo) {
        return new AbstractControl() {
            public Object getValue() {
                return combo.getSelectedItem();
            }

            public void setValue(Object value) {
                combo.setSelectedItem(value);
            }
        };
    }
}
