/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.selectors;

import torn.util.VetoException;

/** A listener may refuse the change (say, an editor with unsaved changes): the selection then goes back. */
public interface SelectedObjectListener {

    void selectedObjectChanged(Object oldValue, Object newValue) throws VetoException;
}
