/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.syntax.util;

/** An HTML tag in a text. */
public class TagInfo {
    public static final int OPENING = 1, CLOSING = 2, EMPTY = 3;

    private final String name;
    private final int type, start, end;

    TagInfo(String name, int type, int start, int end) {
        this.name = name;
        this.type = type;
        this.start = start;
        this.end = end;
    }

    public String getTagName() {
        return name;
    }

    /** OPENING (<b>), CLOSING (</b>) or EMPTY (<br/>). */
    public int getTagType() {
        return type;
    }

    public int getTagStartOffset() {
        return start;
    }

    public int getTagEndOffset() {
        return end;
    }
}
