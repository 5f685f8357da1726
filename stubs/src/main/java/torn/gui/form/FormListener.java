/* Stand-in for the maker's torn.gui.form library (not available): written from its callers. */
package torn.gui.form;

public interface FormListener {
    void fieldAdded(FormEvent event);

    void dataChanged(FormEvent event);
}
