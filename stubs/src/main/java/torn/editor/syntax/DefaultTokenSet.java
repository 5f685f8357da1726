/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.syntax;

import java.util.Arrays;

public class DefaultTokenSet implements TokenSet {
    private int[] ends = new int[16];
    private int[] types = new int[16];
    private int count;

    public void addToken(int length, int type) {
        if (count == ends.length) {
            ends = Arrays.copyOf(ends, count * 2);
            types = Arrays.copyOf(types, count * 2);
        }
        ends[count] = (count == 0 ? 0 : ends[count - 1]) + length;
        types[count++] = type;
    }

    public DefaultTokenSet copy() {
        DefaultTokenSet copy = new DefaultTokenSet();
        copy.ends = Arrays.copyOf(ends, Math.max(count, 1));
        copy.types = Arrays.copyOf(types, Math.max(count, 1));
        copy.count = count;
        return copy;
    }

    public void clear() {
        count = 0;
    }

    public int getTokenCount() {
        return count;
    }

    /** Still answers after clear() for the tokens of the line before (SqlSemanticTokenizer reads them). */
    public int getTokenType(int index) {
        return types[index];
    }

    public void setTokenType(int index, int type) {
        if (index < 0 || index >= count) throw new IndexOutOfBoundsException("token " + index);
        types[index] = type;
    }

    public int getTokenEndOffset(int index) {
        if (index < 0 || index >= count) throw new IndexOutOfBoundsException("token " + index);
        return ends[index];
    }

    public int getTokenStartOffset(int index) {
        return index == 0 ? 0 : getTokenEndOffset(index - 1);
    }
}
