/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.syntax;

/**
 * Splits one line of text into tokens; the type of the last token of a line is handed
 * to the call for the next line, so that a tokenizer can carry its state across lines.
 * SyntaxDocument passes the line with its closing '\n', and -1 as the type before the first line.
 */
public interface Tokenizer {
    TokenSet tokenizeLine(int lastTokenType, char[] text, int offset, int length);

    String getStyleName(int tokenType);

    int getMaxTokenType();
}
