/*
 * Keeps the tab size of a syntax document equal to the "tab-size" preference times the width of a
 * space in the default style's font. It recomputes that size when the style changes, when the
 * component gets another document, and when the preference changes.
 */
package solvitix.editor.features;

import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;

import torn.editor.syntax.SyntaxDocument;
import torn.prefs.Preferences;
import torn.util.Disposables;

/**
 * Tab stops every misc "tab-size" spaces of the default style's font, in every document the component shows.
 */
public class TabulatorFeature {

    public static void install(final JTextComponent textComponent, final Style defaultStyle, final Preferences node, Disposables disposables) {
        final Runnable update = () -> {
            // Documents of any other kind keep their own tab settings.
            if (textComponent.getDocument() instanceof SyntaxDocument) {
                int space = textComponent.getFontMetrics(StyleContext.getDefaultStyleContext().getFont(defaultStyle)).charWidth(' ');
                SimpleAttributeSet attributes = new SimpleAttributeSet();
                // Example: a space 7 pixels wide and a tab-size of 4 set "TabSize" to 28.
                attributes.addAttribute("TabSize", space * EditorPropertiesHandler.getInt(node, "tab-size", 4)); // no I18N
                ((SyntaxDocument) textComponent.getDocument()).setRootAttributes(attributes, false);
            }
        };
        defaultStyle.addChangeListener(e -> update.run());
        textComponent.addPropertyChangeListener("document", e -> update.run()); // no I18N
        // A null event and a "tab-size" change both recompute; changes to other keys are ignored.
        EditorPropertiesHandler.listen(node, e -> {if (e == null || "tab-size".equals(e.getKey())) update.run();}, disposables); // no I18N
    }
}
