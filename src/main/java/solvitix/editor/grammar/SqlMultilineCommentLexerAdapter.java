/*
 * Lexes SQL block comments using the rules of JavaMultilineCommentLexer, which it extends, and
 * shifts each non-EOF token type by TokenIDCorrector.SqlMultilineCommentIDCorrector. The Java
 * comment rules therefore produce token types set apart from those of the Java comment lexer
 * itself, as long as the two correctors differ.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class SqlMultilineCommentLexerAdapter extends JavaMultilineCommentLexer {
    public static final String SQL_MULTILINE_COMMENT_LEXER = "sqlMultilineCommentLexer";

    public SqlMultilineCommentLexerAdapter() {
    }


    public SqlMultilineCommentLexerAdapter(String str) throws IOException {
        super(new ANTLRStringStream(str));
    }

    public SqlMultilineCommentLexerAdapter(InputStream inputStream) throws IOException {
        super(new ANTLRInputStream(inputStream));
    }

    public SqlMultilineCommentLexerAdapter(ANTLRReaderStream antlrReaderStream) throws IOException {
        super(antlrReaderStream);
    }

    /**
     * Each token is retyped in place on the object the lexer returned, and no new token is
     * created.
     */
    public final Token nextToken() {
        Token token = super.nextToken();
        if (token.getType() != Token.EOF) // the end of input is one token shared by all lexers
            token.setType(token.getType() + TokenIDCorrector.SqlMultilineCommentIDCorrector);
        return token;
    }

    /**
     * Line and column come from the lexer's live state, so they advance as tokens are read.
     */
    public final String toString() {
        return "sqlMultilineCommentLexer [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
    }
}
