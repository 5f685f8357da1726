/*
 * Wraps the generated StringLexer, handing each token on after adding
 * TokenIDCorrector.StringIDCorrector to its type, except EOF. The two name constants distinguish
 * single- and double-quoted use, but this class itself treats both quote styles the same.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class StringLexerAdapter extends StringLexer {
    public static final String SINGLE_QUOTE_STRING_LEXER = "singleStringLexer";
    public static final String DOUBLE_QUOTE_STRING_LEXER = "doubleStringLexer";

    public StringLexerAdapter() {
    }


    /**
     * ANTLRStringStream works from the characters of the given string, so the lexer starts at its
     * first character.
     */
    public StringLexerAdapter(String str) throws IOException {
        super(new ANTLRStringStream(str));
    }

    public StringLexerAdapter(InputStream inputStream) throws IOException {
        super(new ANTLRInputStream(inputStream));
    }

    public StringLexerAdapter(ANTLRReaderStream antlrReaderStream) throws IOException {
        super(antlrReaderStream);
    }

    /**
     * Example: a raw type of 7 is returned as 7 + StringIDCorrector.
     */
    public final Token nextToken() {
        Token token = super.nextToken();
        if (token.getType() != Token.EOF) // the end of input is one token shared by all lexers
            token.setType(token.getType() + TokenIDCorrector.StringIDCorrector);
        return token;
    }

    public final String toString() {
        return "StringLexer [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
    }
}
