/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.util;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.errors.OmeaException;

/** Fills a newly created object before it is committed. */
public interface OmeaObjectSetup {
    void performAction(OmeaObject object) throws OmeaException;
}
