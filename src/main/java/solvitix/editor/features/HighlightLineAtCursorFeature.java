/*
 * Keeps a caret-line highlighter in step with the node: on each change it takes any stored
 * highlight colour, installs or uninstalls the highlighter when the enabled switch flips, and
 * repaints.
 */
package solvitix.editor.features;

import java.awt.Color;

import javax.swing.text.JTextComponent;

import torn.editor.features.LineAtCursorHighlighter;
import torn.prefs.Preferences;
import torn.util.Disposables;

/**
 * Highlights the caret's line (misc "highlight-line-enabled", colour "highlight-line-color").
 */
public class HighlightLineAtCursorFeature {

    public static void install(final JTextComponent textComponent, final Preferences node, Disposables disposables) {
        final LineAtCursorHighlighter highlighter = new LineAtCursorHighlighter();
        final boolean[] installed = {false};
        EditorPropertiesHandler.listen(node, e -> {
            Color color = (Color) node.get("highlight-line-color");
            // With no colour stored the highlighter keeps the one it already has.
            if (color != null)
                highlighter.setColor(color);
            boolean on = node.getBoolean("highlight-line-enabled", true);
            if (on != installed[0]) {
                if (on)
                    highlighter.install(textComponent);
                else
                    highlighter.uninstall(textComponent);
                installed[0] = on;
            }
            // Repainting on every change shows a new colour even when the switch did not flip.
            textComponent.repaint();
        }, disposables);
    }
}
