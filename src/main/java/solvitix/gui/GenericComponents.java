/*
 * Builds a popup handler that lists the change history of an item picked in a selector. For an
 * object id, it scans every record in the designer-history pool and keeps those whose pool name
 * and key match the item. It then sorts them by operation date and adds one menu item per record
 * under a disabled title.
 */
package solvitix.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.util.DataFormats;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.selectors.PopupHandler;
import torn.omea.gui.selectors.Selector;

public class GenericComponents {

    /** A popup listing the history of the selector's element: its "designer-history" entries, oldest first. */
    public static PopupHandler createShowElementHistoryPopupHandler(final Session session, Selector selector) {
        return new PopupHandler() {
            public JPopupMenu createPopup(Object item) {
                // Items other than object ids get no popup.
                if (!(item instanceof OmeaObjectId))
                    return null;
                OmeaObjectId id = (OmeaObjectId) item;
                OmeaContext context = session.palio().context();
                List<OmeaObject> entries = new ArrayList<OmeaObject>();
                // Every history record of the context is read each time a popup opens; the item's
                // key is compared in its String.valueOf form.
                for (OmeaObject entry : context.getObjects(context.getMetaData().getPool("designer-history")))
                    if (id.getPool().getName().equals(entry.getAttribute("objectPool")) && String.valueOf(id.getKey()).equals(entry.getAttribute("objectID")))
                        entries.add(entry);
                Collections.sort(entries, new Comparator<OmeaObject>() {
                    public int compare(OmeaObject a, OmeaObject b) {
                        return ((Date) a.getAttribute("operationDate")).compareTo((Date) b.getAttribute("operationDate"));
                    }
                });
                JPopupMenu popup = new JPopupMenu();
                // The title item is disabled, so it acts as a header and cannot be chosen.
                popup.add(Language.getText("designer-history.title")).setEnabled(false);
                for (OmeaObject entry : entries) {
                    Object user = null;
                    try {
                        // The user reference is resolved through the context; a failed lookup
                        // leaves the entry in the list with no login shown.
                        OmeaObject designer = entry.getReference("user") == null ? null : context.get(entry.getReference("user"), true);
                        user = designer == null ? null : designer.getAttribute("login");
                    } catch (OmeaException e) {
                        // no user named
                    }
                    // Each line shows the short date, the text for the operation type and, when
                    // known, the user's login, separated by two spaces.
                    popup.add(new JMenuItem(DataFormats.shortDateFormat.format((Date) entry.getAttribute("operationDate")) + "  "
                            + Language.getText("designer-history.operationType-" + entry.getAttribute("operationType"))
                            + (user != null ? "  " + user : "")));
                }
                return popup;
            }
        };
    }
}
