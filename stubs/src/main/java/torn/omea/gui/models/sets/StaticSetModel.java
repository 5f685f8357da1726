/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models.sets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import torn.omea.gui.ObjectSpace;

/** A set filled by its owner (any thread), who also reports the transfer through transferStarted()... */
public class StaticSetModel<T> extends AbstractSetModel<T> {

    public StaticSetModel(ObjectSpace<T> space) {
        super(space);
    }

    public void setEmptyContent() {
        setContent(Collections.<T>emptyList(), Collections.<T>emptyList());
    }

    public synchronized void addObject(T object) {
        List<T> content = new ArrayList<T>(getObjects());
        content.add(object);
        setContent(content, Collections.<T>emptyList());
    }

    public void refresh() {
    }
}
