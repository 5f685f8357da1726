/*
 * Wraps the generated SuperJPalioMultilineCommentLexer and moves each non-EOF token type up by
 * TokenIDCorrector.SuperJPalioMultilineCommentIDCorrector. It follows the same pattern as the
 * other wrappers: the constructors only choose the input wrapper, and nextToken is the one place
 * where token types change.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class SuperJPalioMultilineCommentLexerAdapter extends SuperJPalioMultilineCommentLexer {
    public static final String SUPER_JPALIO_MULTILINE_COMMENT_LEXER = "superJPalioMultilineCommentLexer";

    /**
     * Leaves the lexer with no input attached, so a character stream must be set before any token
     * is requested.
     */
    public SuperJPalioMultilineCommentLexerAdapter() {
    }

    public SuperJPalioMultilineCommentLexerAdapter(String str) throws IOException {
        super(new ANTLRStringStream(str));
    }

    public SuperJPalioMultilineCommentLexerAdapter(InputStream inputStream) throws IOException {
        super(new ANTLRInputStream(inputStream));
    }

    public SuperJPalioMultilineCommentLexerAdapter(ANTLRReaderStream antlrReaderStream) throws IOException {
        super(antlrReaderStream);
    }

    public final Token nextToken() {
        Token token = super.nextToken();
        if (token.getType() != Token.EOF) // the end of input is one token shared by all lexers
            token.setType(token.getType() + TokenIDCorrector.SuperJPalioMultilineCommentIDCorrector);

        return token;
    }

    /**
     * The line number and the column within that line are read from the lexer's current position
     * at the moment of the call.
     */
    public final String toString() {
        return "superJPalioMultilineCommentLexer [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
    }
}
