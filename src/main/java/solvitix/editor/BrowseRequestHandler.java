package solvitix.editor;

import solvitix.project.Session;
import solvitix.util.DescriptionResolver;
import solvitix.util.Language;

import palio.application.util.Messages;

import torn.omea.framework.core.OmeaObject;
import torn.omea.gui.selectors.Selector;
import torn.util.VetoException;

/**
 * Browses the symbol of jPALIO code: an object is opened by selecting it in the objects module's selector,
 * a function is described.
 */
public class BrowseRequestHandler {

    private final Session session;
    private final Selector selector;
    final DescriptionResolver describer;

    public BrowseRequestHandler(Session session, Selector selector) {
        this.session = session;
        this.selector = selector;
        this.describer = new DescriptionResolver(session);
    }

    /** kind "object": name is an object code; "function": name is "module.function". */
    public void browse(String kind, String name) {
        if ("object".equals(kind)) {
            OmeaObject object = DescriptionResolver.findObject(session, name);
            if (object == null) {
                Messages.showInfoMessage(null, Language.getText("editor.object-not-found", name));
                return;
            }
            try {
                selector.setSelectedItem(object.getId());
            } catch (VetoException e) {
                // the module keeps its selection
            }
        } else if ("function".equals(kind)) {
            String description = describer.describe("function", name);
            Messages.showInfoMessage(null, description != null ? description : Language.getText("editor.function-not-found", name));
        }
    }
}
