/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.syntax;

/** A token that moves to the next or previous token of its document, across lines. */
public class TokenWalker extends TokenInfo {
    TokenWalker(SyntaxDocument document, int line, int index) {
        super(document, line, index);
    }

    public boolean next() {
        if (index + 1 < document.getLineTokens(line).getTokenCount()) {
            index++;
        } else if (line + 1 < document.getLineCount()) {
            line++;
            index = 0;
        } else {
            return false;
        }
        return true;
    }

    public boolean previous() {
        if (index > 0) {
            index--;
        } else if (line > 0) {
            line--;
            index = document.getLineTokens(line).getTokenCount() - 1;
        } else {
            return false;
        }
        return true;
    }
}
