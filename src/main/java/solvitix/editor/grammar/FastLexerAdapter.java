/*
 * Wraps the generated fast lexer so that each token it returns has its type moved up by
 * TokenIDCorrector.FastIDCorrector. It can be built from a string, a byte stream or a reader
 * stream.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class FastLexerAdapter extends FastLexer {
	public static final String FAST_LEXER = "fastLexer";

	public FastLexerAdapter() {
	}

	public FastLexerAdapter(String input) throws IOException {
		super(new ANTLRStringStream(input));
	}

	public FastLexerAdapter(InputStream stream)
			throws IOException {
		// ANTLRInputStream reads the whole stream when it is constructed, which is where the
		// IOException can come from.
		super(new ANTLRInputStream(stream));
	}

	public FastLexerAdapter(ANTLRReaderStream input) throws IOException {
		super(input);
	}

	@Override
	public final Token nextToken() {
		Token token = super.nextToken();
		token.setType(token.getType() + TokenIDCorrector.FastIDCorrector);
		return token;
	}

	@Override
	public final String toString() {
		return FAST_LEXER + " [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
	}
}
