/*
 * Keeps highlights on every occurrence of the search text in a text component, rebuilding them
 * whenever the caret moves or the preference node changes. One update runnable removes the
 * highlights it added last time. Then, when the feature is enabled and the text is a single
 * non-blank line, it adds new ones in the configured colour or yellow.
 */
package solvitix.editor.features;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import torn.prefs.Preferences;
import torn.util.Disposables;

/**
 * Marks every occurrence of the searched text (see {@link SearchFeature#getSearchText()}) in the document
 * (search "highlight-matching-enabled", colour "highlight-matching-color").
 */
public class HighlightMatchingTextFeature {

    public static void install(final JTextComponent textComponent, final SearchFeature searchFeature, final Preferences node, Disposables disposables) {
        // Tags of the highlights from the last update, so only this feature's own highlights are
        // removed.
        final List<Object> tags = new ArrayList<Object>();
        final Runnable update = () -> {
            Highlighter highlighter = textComponent.getHighlighter();
            for (Object tag : tags)
                highlighter.removeHighlight(tag);
            tags.clear();
            String text = searchFeature.getSearchText();
            // A disabled feature, or search text that is missing, blank or spans lines, leaves no
            // highlights.
            if (!node.getBoolean("highlight-matching-enabled", true) || text == null || text.isBlank() || text.indexOf('\n') != -1)
                return;
            Color color = (Color) node.get("highlight-matching-color");
            Highlighter.HighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(color != null ? color : Color.yellow);
            try {
                String content = textComponent.getDocument().getText(0, textComponent.getDocument().getLength());
                // The search resumes after each match, so matches don't overlap: "aa" in "aaaa" is
                // marked at 0 and 2. A match covering exactly the selection is skipped.
                for (int i = content.indexOf(text); i != -1; i = content.indexOf(text, i + text.length()))
                    if (i != textComponent.getSelectionStart() || i + text.length() != textComponent.getSelectionEnd()) // the found one stays seen as selected
                        tags.add(highlighter.addHighlight(i, i + text.length(), painter));
            } catch (BadLocationException e) {
                // the document changed meanwhile
            }
        };
        final CaretListener caretListener = e -> update.run();
        textComponent.addCaretListener(caretListener);
        if (disposables != null)
            disposables.add(() -> textComponent.removeCaretListener(caretListener));
        // listen runs the update once now and again on each change of the node.
        EditorPropertiesHandler.listen(node, e -> update.run(), disposables);
    }
}
