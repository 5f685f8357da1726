/*
 * Sets the default style's font size from the node's font-size at start and on each change of that
 * key, and offers a menu of radio items whose choice writes font-size back, so the listener
 * applies it.
 */
package solvitix.editor.features;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import solvitix.util.Language;

import palio.application.util.MenuCapable;

import torn.prefs.Preferences;
import torn.util.Disposables;

/**
 * The font size of the default style follows text appearance "font-size"; its menu sets that size.
 */
public class QuickFontSizeAdjustFeature implements MenuCapable {

    private static final int[] SIZES = {8, 9, 10, 11, 12, 13, 15, 17, 20, 24, 30, 36};

    private final Preferences node;

    public QuickFontSizeAdjustFeature(final Style defaultStyle, final Preferences node, Disposables disposables) {
        this.node = node;
        EditorPropertiesHandler.listen(node, e -> {
            // Other keys of the node leave the size alone.
            if (e == null || "font-size".equals(e.getKey()))
                StyleConstants.setFontSize(defaultStyle, getSize());
        }, disposables);
    }

    private int getSize() {
        // A missing or non-numeric value gives 12.
        return EditorPropertiesHandler.getInt(node, "font-size", 12);
    }

    public JMenuItem createMenuElement() {
        JMenu menu = new JMenu(Language.getText("editor.font-size"));
        ButtonGroup group = new ButtonGroup();
        for (final int size : SIZES) {
            // The item equal to the current size starts selected; a stored size not in the list
            // leaves none selected.
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(String.valueOf(size), size == getSize());
            item.addActionListener(e -> node.put("font-size", size));
            group.add(item);
            menu.add(item);
        }
        return menu;
    }
}
