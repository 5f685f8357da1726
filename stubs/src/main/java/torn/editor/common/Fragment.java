/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.common;

/** A range of text: start offset and length. */
public class Fragment {
    private final int start, length;

    public Fragment(int start, int length) {
        this.start = start;
        this.length = length;
    }

    public int getStartOffset() {
        return start;
    }

    public int getEndOffset() {
        return start + length;
    }

    public int getLength() {
        return length;
    }
}
