/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models;

/** Told (on the event dispatch thread) that a model's results for objects changed. */
public interface ObjectChangesListener<T> {

    void objectChanged(T object);

    void allObjectsChanged();
}
