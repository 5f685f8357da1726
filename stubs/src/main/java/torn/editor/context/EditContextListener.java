/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.context;

import java.util.EventListener;

public interface EditContextListener extends EventListener {
    void itemModified(EditContextEvent e);

    void changesSaved(EditContextEvent e);

    void changesRevoked(EditContextEvent e);

    void itemReloaded(EditContextEvent e);

    void itemDeleted(EditContextEvent e);

    void allChangesSaved(EditContextEvent e);

    void allChangesRevoked(EditContextEvent e);

    void allItemsReloaded(EditContextEvent e);
}
