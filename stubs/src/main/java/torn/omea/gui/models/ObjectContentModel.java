/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.models;

import torn.omea.gui.ObjectSpace;

/** Named functions of objects ("icon", "title", "info", "hint", "color", "style", "flag", "id"...)
 *  that views show; changes of any of them reach the listeners. */
public interface ObjectContentModel<T> extends ObjectTransferModel {

    ObjectSpace<T> getSpace();

    /** The result of the named function; null when there is none or it is unavailable. */
    Object getResult(String key, T object);

    void addObjectChangesListener(ObjectChangesListener<? super T> listener);

    void removeObjectChangesListener(ObjectChangesListener<? super T> listener);
}
