/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.syntax.util;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/** Finds HTML tags in a document's text. */
public class TagParser {
    public static TagWalker getTagWalkerForPosition(Document document, int offset) {
        try {
            return new TagWalker(document.getText(0, document.getLength()).toCharArray(), offset);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The closing tag of the walker's opening tag or the other way round; moves the walker. */
    public static TagInfo findComplementaryTag(TagWalker walker) {
        TagInfo tag = walker.current();
        if (tag == null || tag.getTagType() == TagInfo.EMPTY) {
            return null;
        }
        boolean forward = tag.getTagType() == TagInfo.OPENING;
        int depth = 0;
        TagInfo other;
        while ((other = forward ? walker.next() : walker.previous()) != null) {
            if (other.getTagName().equalsIgnoreCase(tag.getTagName())) {
                if (other.getTagType() == tag.getTagType()) {
                    depth++;
                } else if (other.getTagType() != TagInfo.EMPTY && depth-- == 0) {
                    return other;
                }
            }
        }
        return null;
    }

    /** The tag starting with the '<' at start, or null. */
    static TagInfo parseTag(char[] text, int start) {
        int i = start + 1;
        boolean closing = i < text.length && text[i] == '/';
        if (closing) {
            i++;
        }
        int nameStart = i;
        while (i < text.length && (Character.isLetterOrDigit(text[i]) || text[i] == ':' || text[i] == '-' || text[i] == '_')) {
            i++;
        }
        if (i == nameStart || !Character.isLetter(text[nameStart])) {
            return null;
        }
        String name = new String(text, nameStart, i - nameStart);
        char quote = 0;
        for (; i < text.length; i++) {
            char c = text[i];
            if (quote != 0) {
                quote = c == quote ? 0 : quote;
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '<') {
                return null;
            } else if (c == '>') {
                int type = closing ? TagInfo.CLOSING : text[i - 1] == '/' ? TagInfo.EMPTY : TagInfo.OPENING;
                return new TagInfo(name, type, start, i + 1);
            }
        }
        return null;
    }
}
