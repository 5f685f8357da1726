/*
 * Wraps the generated JavaScript lexer so that callers get tokens whose types are offset by
 * TokenIDCorrector.JavaScriptIDCorrector, except the end-of-input token, which keeps Token.EOF.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class JavaScriptLexerAdapter extends JavaScriptLexer {
	public static final String JAVA_SCRIPT_LEXER = "javaScriptLexer";

	public JavaScriptLexerAdapter() {
	}

	public JavaScriptLexerAdapter(String input) throws IOException {
		super(new ANTLRStringStream(input));
	}

	public JavaScriptLexerAdapter(InputStream stream)
			throws IOException {
		super(new ANTLRInputStream(stream));
	}

	public JavaScriptLexerAdapter(ANTLRReaderStream input) throws IOException {
		super(input);
	}

	@Override
	public final Token nextToken() {
		Token token = super.nextToken();
		// With an offset of 100, for example, a grammar token of type 5 reaches callers as 105,
		// while Token.EOF stays -1, so a loop that waits for EOF still ends.
		if (token.getType() != Token.EOF) // the end of input is one token shared by all lexers
			token.setType(token.getType() + TokenIDCorrector.JavaScriptIDCorrector);
		return token;
	}

	@Override
	public final String toString() {
		return JAVA_SCRIPT_LEXER + " [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
	}
}
