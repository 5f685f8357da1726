/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.autotext;

import java.util.Arrays;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import torn.editor.syntax.util.TagInfo;
import torn.editor.syntax.util.TagParser;
import torn.editor.syntax.util.TagWalker;

/** Typing the '>' of an opening HTML tag such as <b> puts its closing tag </b> after the caret. */
public class HTMLTagCloser implements AutoText.Rule {
    /** Tags that have no closing tag. */
    private static final List<String> EMPTY = Arrays.asList("br", "hr", "img", "input", "meta", "link", "area", "base", "col", "param");

    public void charTyped(JTextComponent c, char ch) throws BadLocationException {
        int caret = c.getCaretPosition();
        Document doc = c.getDocument();
        if (ch != '>' || caret == 0 || !doc.getText(caret - 1, 1).equals(">")) {
            return;
        }
        TagWalker tags = TagParser.getTagWalkerForPosition(doc, caret - 1);
        TagInfo tag = tags.current();
        if (tag != null && tag.getTagType() == TagInfo.OPENING && tag.getTagEndOffset() == caret
                && !EMPTY.contains(tag.getTagName().toLowerCase())) {
            doc.insertString(caret, "</" + tag.getTagName() + ">", null);
            c.setCaretPosition(caret);
        }
    }
}
