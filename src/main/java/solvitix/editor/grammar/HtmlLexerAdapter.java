/*
 * Wraps the generated HTML lexer so that each token type other than end of input is moved up by
 * TokenIDCorrector.HtmlIDCorrector before callers see it. It can be built from a string, a byte
 * stream or a reader stream.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class HtmlLexerAdapter extends HtmlLexer {
	public static final String HTML_LEXER = "htmlLexer";

	public HtmlLexerAdapter() {
	}

	public HtmlLexerAdapter(String input) throws IOException {
		super(new ANTLRStringStream(input));
	}

	public HtmlLexerAdapter(InputStream stream)
			throws IOException {
		super(new ANTLRInputStream(stream));
	}

	public HtmlLexerAdapter(ANTLRReaderStream input) throws IOException {
		super(input);
	}

	@Override
	public final Token nextToken() {
		Token token = super.nextToken();
		if (token.getType() != Token.EOF) // the end of input is one token shared by all lexers
			token.setType(token.getType() + TokenIDCorrector.HtmlIDCorrector);
		return token;
	}

	@Override
	public final String toString() {
		// Reports the lexer name with the line and column the input has reached, which is where
		// the next token will start.
		return HTML_LEXER + " [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
	}
}
