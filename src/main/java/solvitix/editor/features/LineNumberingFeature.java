/*
 * Keeps the gutter's first slot holding either the line number pane or a filler, as the
 * line-numbering switch says, and offers a check box menu item that writes that switch.
 */
package solvitix.editor.features;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

import solvitix.util.Language;
import solvitix.util.Utils;

import palio.application.util.MenuCapable;

import torn.editor.features.LineNumberPane;
import torn.editor.gutter.Gutter;
import torn.prefs.Preferences;
import torn.util.Disposables;

/**
 * Line numbers in the first place of the gutter (misc "line-numbering-enabled"); its menu item switches them.
 */
public class LineNumberingFeature implements MenuCapable {

    private final Preferences node;

    public LineNumberingFeature(JTextComponent textComponent, final Gutter gutter, final Preferences node, Disposables disposables) {
        this.node = node;
        final Component numbers = new LineNumberPane(textComponent);
        final Component filler = Utils.createFiller();
        EditorPropertiesHandler.listen(node, e -> {
            // A null event is the first call from listen; other keys of the node leave the gutter
            // alone.
            if (e == null || "line-numbering-enabled".equals(e.getKey())) {
                boolean on = node.getBoolean("line-numbering-enabled", true);
                // Removing the unwanted component before adding the wanted one at index 0 keeps
                // just one of the two there; Container.remove does nothing for a component not in
                // the gutter, so the first call works too.
                gutter.remove(on ? filler : numbers);
                gutter.add(on ? numbers : filler, 0);
                gutter.revalidate();
                gutter.repaint();
            }
        }, disposables);
    }

    public JMenuItem createMenuElement() {
        return EditorPropertiesHandler.createSwitch(Language.getText("editor.line-numbering"), node, "line-numbering-enabled", true);
    }
}
