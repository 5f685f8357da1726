/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models;

import torn.omea.gui.ObjectSpace;

/** A function of objects (an attribute, an icon...), telling its listeners when results change. */
public interface ObjectFunctionModel<T, R> {

    ObjectSpace<T> getParameterSpace();

    ObjectSpace<R> getResultSpace();

    R getResult(T object) throws ResultUnavailableException;

    void addObjectChangesListener(ObjectChangesListener<? super T> listener);

    void removeObjectChangesListener(ObjectChangesListener<? super T> listener);
}
