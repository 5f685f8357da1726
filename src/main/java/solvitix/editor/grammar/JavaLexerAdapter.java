/*
 * Wraps the generated Java lexer and moves each token type up by TokenIDCorrector.JavaIDCorrector,
 * except end of input. It can be built from a string, a byte stream or a reader stream.
 */
package solvitix.editor.grammar;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

public class JavaLexerAdapter extends JavaLexer {
	public static final String JAVA_LEXER = "javaLexer";

	public JavaLexerAdapter() {
	}

	public JavaLexerAdapter(String input) throws IOException {
		super(new ANTLRStringStream(input));
	}

	public JavaLexerAdapter(InputStream stream)
			throws IOException {
		super(new ANTLRInputStream(stream));
	}

	public JavaLexerAdapter(ANTLRReaderStream input) throws IOException {
		super(input);
	}

	@Override
	public final Token nextToken() {
		Token token = super.nextToken();
		if (token.getType() != Token.EOF) // the end of input is one token shared by all lexers
			token.setType(token.getType() + TokenIDCorrector.JavaIDCorrector);
		return token;
	}

	@Override
	public final String toString() {
		return JAVA_LEXER + " [line= " + super.getLine() + "offset=" + super.getCharPositionInLine() + "]";
	}
}
