/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.util;

import torn.omea.framework.core.OmeaContext;

/** Where ActionBuilder's actions find the objects they create, edit and delete. */
public interface ObjectEnvironment {
    OmeaContext context();
}
