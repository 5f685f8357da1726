/*
 * Wraps the generated SqlLexer and adds TokenIDCorrector.SqlIDCorrector to the type of every token
 * except EOF. Callers use it exactly like the lexer it extends, and the name constant is not read
 * within this class.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class SqlLexerAdapter extends SqlLexer {
    public static final String SQL_LEXER = "sqlLexer";

    public SqlLexerAdapter() {
    }


    public SqlLexerAdapter(String str) throws IOException {
        super(new ANTLRStringStream(str));
    }

    /**
     * ANTLRInputStream reads the whole stream while it is being built, which is where the
     * IOException can come from.
     */
    public SqlLexerAdapter(InputStream inputStream) throws IOException {
        super(new ANTLRInputStream(inputStream));
    }

    public SqlLexerAdapter(ANTLRReaderStream antlrReaderStream) throws IOException {
        super(antlrReaderStream);
    }

    public final Token nextToken() {
        Token token = super.nextToken();
        if (token.getType() != Token.EOF) // the end of input is one token shared by all lexers
            token.setType(token.getType() + TokenIDCorrector.SqlIDCorrector);
        return token;
    }

    /**
     * Reports the current read position, meaning the line and column of the next character, not of
     * the last token.
     */
    public final String toString() {
        return "sqlLexer [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
    }
}
