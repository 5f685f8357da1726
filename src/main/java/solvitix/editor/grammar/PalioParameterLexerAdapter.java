/*
 * Wraps the generated Palio parameter lexer and moves each token type other than end of input up
 * by TokenIDCorrector.PalioParameterIDCorrector. It can be fed a string, a byte stream or a reader
 * stream.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class PalioParameterLexerAdapter extends PalioParameterLexer {
	/**
	 * Name printed at the start of the toString output.
	 */
	public static final String PARAMETER_LEXER = "parameterLexer";

	public PalioParameterLexerAdapter() {
	}

	public PalioParameterLexerAdapter(String input) throws IOException {
		super(new ANTLRStringStream(input));
	}

	public PalioParameterLexerAdapter(InputStream stream)
			throws IOException {
		super(new ANTLRInputStream(stream));
	}

	public PalioParameterLexerAdapter(ANTLRReaderStream input) throws IOException {
		super(input);
	}

	@Override
	public final Token nextToken() {
		Token token = super.nextToken();
		// Only the type changes; the token's text, line and channel stay as the superclass set
		// them.
		if (token.getType() != Token.EOF) // the end of input is one token shared by all lexers
			token.setType(token.getType() + TokenIDCorrector.PalioParameterIDCorrector);
		return token;
	}

	@Override
	public final String toString() {
		return PARAMETER_LEXER + " [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
	}
}
