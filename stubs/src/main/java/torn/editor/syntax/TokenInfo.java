/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.syntax;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Segment;

/** One token of a SyntaxDocument: its place, type and style name. */
public class TokenInfo {
    final SyntaxDocument document;
    int line, index;

    TokenInfo(SyntaxDocument document, int line, int index) {
        this.document = document;
        this.line = line;
        this.index = index;
    }

    private TokenSet tokens() {
        return document.getLineTokens(line);
    }

    private Element lineElement() {
        return document.getDefaultRootElement().getElement(line);
    }

    public int getTokenType() {
        return tokens().getTokenType(index);
    }

    /** The style name, interned, so that it may be compared with ==. */
    public String getTokenStyle() {
        return document.getStyleName(getTokenType()).intern();
    }

    public int getTokenStartOffset() {
        return lineElement().getStartOffset() + tokens().getTokenStartOffset(index);
    }

    public int getTokenLength() {
        Element line = lineElement();
        TokenSet tokens = tokens();
        int end = index == tokens.getTokenCount() - 1 ? line.getEndOffset()
                : Math.min(line.getStartOffset() + tokens.getTokenEndOffset(index), line.getEndOffset());
        return Math.max(0, end - getTokenStartOffset());
    }

    public String getTokenText() {
        return getTokenText(new Segment()).toString();
    }

    public Segment getTokenText(Segment text) {
        try {
            document.getText(getTokenStartOffset(), getTokenLength(), text);
        } catch (BadLocationException e) {
            text.count = 0;
        }
        return text;
    }
}
