/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models.sets;

import java.util.Collection;

public interface ObjectSetListener<T> {

    void objectsAdded(Collection<T> objects);

    void objectsRemoved(Collection<T> objects);

    /** Members whose data changed (they stay members). */
    void objectsChanged(Collection<T> objects);
}
