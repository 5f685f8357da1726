/*
 * Installs or uninstalls an HTML tag closer on the text component as the given node changes; the
 * closer is on only while both the general auto-text switch and its HTML switch are true.
 */
package solvitix.editor.features;

import javax.swing.text.JTextComponent;

import torn.editor.autotext.AutoText;
import torn.editor.autotext.HTMLTagCloser;
import torn.prefs.Preferences;
import torn.util.Disposables;

/**
 * Typing an HTML opening tag inserts its closing tag (features "auto-text-enabled" and "auto-text-html").
 */
public class AutoTextFeature {

    public static void install(final JTextComponent textComponent, final Preferences node, Disposables disposables) {
        final AutoText htmlAutoText = new AutoText(new HTMLTagCloser());
        // Held in an array so the listener can update it; it keeps install or uninstall from
        // running twice in a row.
        final boolean[] installed = {false};
        EditorPropertiesHandler.listen(node, e -> {
            boolean on = node.getBoolean("auto-text-enabled", true) && node.getBoolean("auto-text-html", true);
            if (on != installed[0]) {
                if (on)
                    htmlAutoText.install(textComponent);
                else
                    htmlAutoText.uninstall(textComponent);
                installed[0] = on;
            }
        }, disposables);
    }
}
