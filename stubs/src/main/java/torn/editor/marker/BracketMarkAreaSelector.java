/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.marker;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Segment;

import torn.editor.common.Fragment;

/** Marks the bracket matching the one before the caret, or else the one after it. */
public class BracketMarkAreaSelector implements MarkAreaSelector {
    /** Pairs: opening, closing, opening, closing... */
    private char[] brackets = { '(', ')', '[', ']', '{', '}' };

    public void setBrackets(char[] brackets) {
        this.brackets = brackets;
    }

    public Fragment getFragmentToMark(Document document, int currentPosition) {
        Segment text = new Segment();
        try {
            document.getText(0, document.getLength(), text);
        } catch (BadLocationException e) {
            return null;
        }
        for (int at = currentPosition - 1; at <= currentPosition; at++) {
            if (at < 0 || at >= text.count) {
                continue;
            }
            int kind = indexOf(text.array[text.offset + at]);
            if (kind < 0) {
                continue;
            }
            char bracket = brackets[kind], match = brackets[kind ^ 1];
            int step = kind % 2 == 0 ? 1 : -1, depth = 0;
            for (int i = at + step; i >= 0 && i < text.count; i += step) {
                char c = text.array[text.offset + i];
                if (c == bracket) {
                    depth++;
                } else if (c == match && depth-- == 0) {
                    return new Fragment(i, 1);
                }
            }
            return null;
        }
        return null;
    }

    private int indexOf(char c) {
        for (int i = 0; i < brackets.length; i++) {
            if (brackets[i] == c) {
                return i;
            }
        }
        return -1;
    }
}
