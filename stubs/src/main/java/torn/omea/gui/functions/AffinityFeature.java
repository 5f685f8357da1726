/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.functions;

import java.util.Collection;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.sets.ObjectSetListener;
import torn.omea.gui.models.sets.ObjectSetModel;

/** Whether an object belongs to the set; changes as objects join and leave it. */
public class AffinityFeature<T> extends DynamicFunction<T, Boolean> implements ObjectSetListener<T> {

    private final ObjectSetModel<T> set;

    public AffinityFeature(ObjectSetModel<T> set) {
        this.set = set;
        set.addObjectSetListener(this);
    }

    public ObjectSpace<T> getParameterSpace() {
        return set.getSpace();
    }

    public ObjectSpace<Boolean> getResultSpace() {
        return Spaces.javaClass(Boolean.class);
    }

    public Boolean getResult(T object) {
        return set.contains(object);
    }

    public void objectsAdded(Collection<T> objects) {
        for (T object : objects)
            objectChanged(object);
    }

    public void objectsRemoved(Collection<T> objects) {
        objectsAdded(objects);
    }

    public void objectsChanged(Collection<T> objects) {
    }
}
