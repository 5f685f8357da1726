/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.syntax;

import java.util.HashSet;

/** A set of words. */
public class Keywords {
    private final boolean caseSensitive;
    private final HashSet<String> words = new HashSet<String>();

    public Keywords(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public void put(String word) {
        words.add(caseSensitive ? word : word.toLowerCase());
    }

    public boolean isKeyword(char[] text, int offset, int length) {
        String word = new String(text, offset, length);
        return words.contains(caseSensitive ? word : word.toLowerCase());
    }
}
