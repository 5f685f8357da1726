/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models.sets;

import java.util.Collection;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectTransferModel;

/** A set of objects telling its listeners (on the event dispatch thread) what joined and left it. */
public interface ObjectSetModel<T> extends ObjectTransferModel {

    ObjectSpace<T> getSpace();

    /** A snapshot of the members. */
    Collection<T> getObjects();

    int getObjectCount();

    boolean contains(Object object);

    /** Computes the members again. */
    void refresh();

    void addObjectSetListener(ObjectSetListener<T> listener);

    void removeObjectSetListener(ObjectSetListener<T> listener);
}
