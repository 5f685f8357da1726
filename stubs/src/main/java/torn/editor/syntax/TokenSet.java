/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.syntax;

/** The tokens of one line: consecutive (length, type) pairs starting at the line's start. */
public interface TokenSet {
    int getTokenCount();

    int getTokenType(int index);

    void setTokenType(int index, int type);

    /** Offset, relative to the line start, just past the token. */
    int getTokenEndOffset(int index);

    int getTokenStartOffset(int index);
}
