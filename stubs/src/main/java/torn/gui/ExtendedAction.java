/* Stand-in for the maker's torn.gui library (not available): written from its callers. */
package torn.gui;

import javax.swing.AbstractAction;

import torn.util.Property;

/**
 * An action named and set up by properties; "AcceleratorKey", "SmallIcon", "ShortDescription" are Swing's Action
 * keys, "MenuItemIcon" the icon of its menu item.
 */
public abstract class ExtendedAction extends AbstractAction {
    public ExtendedAction(String name, Property... properties) {
        super(name);
        for (Property p : properties)
            putValue(p.getName(), p.getValue());
    }
}
