/* Stand-in for the maker's torn.gui.form library (not available): written from its callers. */
package torn.gui.form;

public class FormAdapter implements FormListener {
    public void fieldAdded(FormEvent event) {}

    public void dataChanged(FormEvent event) {}
}
