/*
 * Wraps the Palio multiline comment lexer so that only the closing marker keeps a distinct type.
 * The marker is moved up by TokenIDCorrector.PalioMultilineCommentIDCorrector, any other token is
 * collapsed to PLACEHOLDER, and end of input passes through unchanged.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class PalioMultilineCommentLexerAdapter extends PalioMultilineCommentLexer {
	/**
	 * Single type given to every token that is not the closing marker.
	 */
	private static final int PLACEHOLDER = 5999;
	public static final String PALIO_MULTILINE_COMMENT_LEXER = "palioMultilineCommentLexer";

	public PalioMultilineCommentLexerAdapter() {
	}

	public PalioMultilineCommentLexerAdapter(String input) throws IOException {
		super(new ANTLRStringStream(input));
	}

	public PalioMultilineCommentLexerAdapter(InputStream stream)
			throws IOException {
		super(new ANTLRInputStream(stream));
	}

	public PalioMultilineCommentLexerAdapter(ANTLRReaderStream input) throws IOException {
		super(input);
	}

	@Override
	public final Token nextToken() {
		Token token = super.nextToken();
		if (token.getType() == Token.EOF) // the end of input is one token shared by all lexers
			return token;
		// For example, a token typed PALIO_MULTILINE_COMMENT_CLOSE (4) comes out as 4 plus the
		// offset, while any other type comes out as 5999.
		if (token.getType() != PALIO_MULTILINE_COMMENT_CLOSE)
			token.setType(PLACEHOLDER);
		else
			token.setType(token.getType() + TokenIDCorrector.PalioMultilineCommentIDCorrector);
		return token;
	}

	@Override
	public final String toString() {
		return PALIO_MULTILINE_COMMENT_LEXER + " [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
	}
}
