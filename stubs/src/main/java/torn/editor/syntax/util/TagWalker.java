/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.syntax.util;

/** Moves from tag to tag through a text. */
public class TagWalker {
    private final char[] text;
    private int position;
    private TagInfo current;

    TagWalker(char[] text, int position) {
        this.text = text;
        this.position = position;
        for (int i = Math.min(position, text.length - 1); i >= 0; i--) {
            TagInfo tag = text[i] == '<' ? TagParser.parseTag(text, i) : null;
            if (tag != null) {
                current = tag.getTagEndOffset() > position ? tag : null;
                return;
            }
        }
    }

    /** The tag at the walker's place, or null. */
    public TagInfo current() {
        return current;
    }

    public TagInfo next() {
        int from = current == null ? position : current.getTagEndOffset();
        for (int i = from; i < text.length; i++) {
            TagInfo tag = text[i] == '<' ? TagParser.parseTag(text, i) : null;
            if (tag != null) {
                return current = tag;
            }
        }
        return null;
    }

    public TagInfo previous() {
        int from = current == null ? position : current.getTagStartOffset();
        for (int i = from - 1; i >= 0; i--) {
            TagInfo tag = text[i] == '<' ? TagParser.parseTag(text, i) : null;
            if (tag != null) {
                return current = tag;
            }
        }
        return null;
    }
}
