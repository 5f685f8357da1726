/*
 * Passes the line-wrap switch to the text component as its lineWrap client property, falling back
 * to the default given at construction, and lays the component out again; the menu item writes the
 * same key with the same default.
 */
package solvitix.editor.features;

import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

import solvitix.util.Language;

import palio.application.util.MenuCapable;

import torn.prefs.Preferences;
import torn.util.Disposables;

/**
 * Wraps long lines (misc "line-wrap-enabled", the given default when unset); its menu item switches wrapping.
 */
public class LineWrapFeature implements MenuCapable {

    private final Preferences node;
    private final boolean wrapByDefault;

    public LineWrapFeature(final JTextComponent textComponent, final Preferences node, boolean wrapByDefault, Disposables disposables) {
        this.node = node;
        this.wrapByDefault = wrapByDefault;
        EditorPropertiesHandler.listen(node, e -> {
            // The initial null event and changes of this key go through; other keys of the node
            // return early.
            if (e != null && !"line-wrap-enabled".equals(e.getKey())) return; // no I18N
            textComponent.putClientProperty("lineWrap", node.getBoolean("line-wrap-enabled", wrapByDefault)); // no I18N
            textComponent.revalidate();
            textComponent.repaint();
        }, disposables);
    }

    public JMenuItem createMenuElement() {
        return EditorPropertiesHandler.createSwitch(Language.getText("editor.line-wrap"), node, "line-wrap-enabled", wrapByDefault);
    }
}
