/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.selectors;

public interface SelectedObjectListener {

    void selectedObjectChanged(Object oldValue, Object newValue);
}
