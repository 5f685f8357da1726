/*
 * Wraps the generated SimpleStringLexer so that each token it emits has its type shifted by
 * TokenIDCorrector.SimpleStringIDCorrector, while end of input keeps the plain EOF type. The
 * constructors differ only in how the character source is wrapped before it reaches the generated
 * lexer.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class SimpleStringLexerAdapter extends SimpleStringLexer {
    public static final String SINGLE_QUOTE_SIMPLE_STRING_LEXER = "singleSimpleStringLexer";
    public static final String DOUBLE_QUOTE_SIMPLE_STRING_LEXER = "doubleSimpleStringLexer";

    /**
     * Attaches no character stream, so input has to be supplied before nextToken is called.
     */
    public SimpleStringLexerAdapter() {
    }


    public SimpleStringLexerAdapter(String str) throws IOException {
        super(new ANTLRStringStream(str));
    }

    public SimpleStringLexerAdapter(InputStream inputStream) throws IOException {
        super(new ANTLRInputStream(inputStream));
    }

    public SimpleStringLexerAdapter(ANTLRReaderStream antlrReaderStream) throws IOException {
        super(antlrReaderStream);
    }

    /**
     * Final, so no subclass can add a second offset. Example: a raw type of 4 comes out as 4 +
     * SimpleStringIDCorrector, while EOF passes through untouched.
     */
    public final Token nextToken() {
        Token token = super.nextToken();
        if (token.getType() != Token.EOF) // the end of input is one token shared by all lexers
            token.setType(token.getType() + TokenIDCorrector.SimpleStringIDCorrector);
        return token;
    }

    public final String toString() {
        return "SimpleStringLexer [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
    }
}
