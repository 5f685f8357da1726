package solvitix.editor.features;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

import solvitix.util.Disposal;

import torn.prefs.PreferenceChangeListener;
import torn.prefs.Preferences;
import torn.util.Disposables;

/**
 * Colours of the text component taken from the preferences, and the plumbing the features share.
 */
public class EditorPropertiesHandler {

    public static void installSelectionPreferencesHandler(final JTextComponent textComponent, final Preferences node, Disposables disposables) {
        final Color selection = textComponent.getSelectionColor();
        final Color selectedText = textComponent.getSelectedTextColor();
        listen(node, e -> {
            textComponent.setSelectionColor(color(node, "selection-color", selection));
            textComponent.setSelectedTextColor(color(node, "selected-text-color", selectedText));
        }, disposables);
    }

    public static void installColorPreferencesHandler(final JTextComponent textComponent, final Preferences node, Disposables disposables) {
        final Color background = textComponent.getBackground();
        final Color caret = textComponent.getCaretColor();
        listen(node, e -> {
            textComponent.setBackground(color(node, "background", background));
            textComponent.setCaretColor(color(node, "foreground", caret));
        }, disposables);
    }

    private static Color color(Preferences node, String key, Color def) {
        Color color = (Color) node.get(key);
        return color != null ? color : def;
    }

    /** Calls the listener now (with null) and on every change of the node, until the disposables are disposed. */
    static void listen(Preferences node, PreferenceChangeListener listener, Disposables disposables) {
        listener.preferenceChange(null);
        node.addPreferenceChangeListener(listener);
        if (disposables != null)
            disposables.add(Disposal.preferenceChangeListenerDisposal(node, listener));
    }

    /** Makes the action the text component's own under the name (on) or gives the name back to the editor kit (off). */
    static void switchAction(JTextComponent textComponent, String name, Action action, boolean on) {
        if (on)
            textComponent.getActionMap().put(name, action);
        else
            textComponent.getActionMap().remove(name);
    }

    static int getInt(Preferences node, String key, int def) {
        Object value = node.get(key);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    /** A check box item showing and switching a boolean preference. */
    static JMenuItem createSwitch(String text, final Preferences node, final String key, boolean def) {
        final JCheckBoxMenuItem item = new JCheckBoxMenuItem(text, node.getBoolean(key, def));
        item.addActionListener(e -> node.put(key, item.isSelected()));
        return item;
    }
}
