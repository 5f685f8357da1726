/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.framework.models;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.models.sets.ObjectSetModel;

/** A set of ids of objects held by a context. */
public interface OmeaObjectSetModel extends ObjectSetModel<OmeaObjectId> {

    OmeaContext getContext();
}
