/*
 * Wraps the generated SuperJPalioLexer so that token types are shifted by
 * TokenIDCorrector.SuperJPalioIDCorrector. Unlike the other wrappers, it does not pass the lexer's
 * own EOF token through but returns a newly built token in its place.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonToken;
import org.antlr.runtime.Token;

public class SuperJPalioLexerAdapter extends SuperJPalioLexer {
    public static final String SUPER_JPALIO_LEXER = "superJPalioLexer";

    public SuperJPalioLexerAdapter() {
    }


    public SuperJPalioLexerAdapter(String str) throws IOException {
        super(new ANTLRStringStream(str));
    }

    public SuperJPalioLexerAdapter(InputStream inputStream) throws IOException {
        super(new ANTLRInputStream(inputStream));
    }

    public SuperJPalioLexerAdapter(ANTLRReaderStream antlrReaderStream) throws IOException {
        super(antlrReaderStream);
    }

    public final Token nextToken() {
        Token token = super.nextToken();
        // The replacement token carries only the type 9999. The text, index, channel and position
        // of the original EOF token are not copied into it, and a fresh object is made on every
        // call that reaches end of input.
        if (token.getType() == Token.EOF) {
            token = new CommonToken(9999); // the end of input is one token shared by all lexers: not retyped
        } else
            token.setType(token.getType() + TokenIDCorrector.SuperJPalioIDCorrector);
        return token;
    }

    public final String toString() {
        return "superJPalioLexer [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
    }
}
