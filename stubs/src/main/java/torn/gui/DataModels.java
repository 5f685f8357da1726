/* Stand-in for the maker's torn.gui library (not available): written from its callers. */
package torn.gui;

import javax.swing.DefaultComboBoxModel;

public class DataModels {
    public static <T> DefaultComboBoxModel<T> createComboBoxModel(T[] items) {
        return new DefaultComboBoxModel<T>(items);
    }
}
