package solvitix.editor;

import torn.editor.syntax.TokenSet;

public class SqlSemanticTokenizer extends SqlLexicalTokenizer {

	/**
	 * Takes the base lexer's tokens and changes some of them to SQL_DEFAULT based on their
	 * neighbours. It edits the returned TokenSet in place.
	 */
	@Override
	public final TokenSet tokenizeLine(int lastTokenType, char[] text, int lineOffset, int length) {
		// dostajemy TokenSet z klasy bazowej
		TokenSet tokenSet = super.tokenizeLine(lastTokenType, text, lineOffset, length);

		// iterujemy przez tokeny
		int tokenCount = tokenSet.getTokenCount();
		for (int i = 0; i < tokenCount; i++) {
			// wybieramy interesujący nas token
			int tokenType = tokenSet.getTokenType(i);
			// następny token
			int nextTokenType = i + 1 < tokenCount ? tokenSet.getTokenType(i+1) : -1;
			// The type codes below get the same treatment: such a token becomes SQL_DEFAULT when
			// the token after it or the one before it is SQL_DEFAULT. With a line of [SQL_DEFAULT,
			// 18207], the 18207 token is changed to SQL_DEFAULT.
			if (tokenType == 18207) {
				if (nextTokenType == SQL_DEFAULT) {
					// ustawiamy odpowiednio typ tokena
					tokenSet.setTokenType(i, SQL_DEFAULT);
				}
				// jeśli nie jesteśmy przy pierwszym tokenie
				if (i != 0) {
					// poprzedni token
					int prevTokenType = tokens.getTokenType(i - 1);
					if (prevTokenType == SQL_DEFAULT) {
						// ustawiamy odpowiedni typ tokena
						tokenSet.setTokenType(i, SQL_DEFAULT);
					}
				}
			} else if (tokenType == 18238) {
				if (nextTokenType == SQL_DEFAULT) {
					// ustawiamy odpowiednio
					tokenSet.setTokenType(i, SQL_DEFAULT);
				}
				// jeśli nie jesteśmy przy pierwszym tokenie
				if (i != 0) {
					// poprzedni token
					int prevTokenType = tokens.getTokenType(i - 1);
					if (prevTokenType == SQL_DEFAULT) {
						// ustawiamy odpowiedni typ tokena
						tokenSet.setTokenType(i, SQL_DEFAULT);
					}
				}
			} else if (tokenType == 18301) {
				// 18301 is also demoted when the next token is 18318. That next type is read
				// before 18318 itself can be changed.
				if (nextTokenType == SQL_DEFAULT || nextTokenType == 18318) {
					tokenSet.setTokenType(i, SQL_DEFAULT);
				}
				// jeśli nie jesteśmy przy pierwszym tokenie
				if (i != 0) {
					// poprzedni token
					int prevTokenType = tokens.getTokenType(i - 1);
					if (prevTokenType == SQL_DEFAULT) {
						tokenSet.setTokenType(i, SQL_DEFAULT);
					}
				}
			} else if (tokenType == 18318) {
				if (nextTokenType == SQL_DEFAULT) {
					// ustawiamy odpowiednio
					tokenSet.setTokenType(i, SQL_DEFAULT);
				}
				// jeśli nie jesteśmy przy pierwszym tokenie
				if (i != 0) {
					// poprzedni token
					int prevTokenType = tokens.getTokenType(i - 1);
					if (prevTokenType == SQL_DEFAULT) {
						// ustawiamy odpowiednio
						tokenSet.setTokenType(i, SQL_DEFAULT);
					}
				}
			} else if (tokenType == 18327) {
				if (nextTokenType == SQL_DEFAULT) {
					// ustawiamy odpowiednio
					tokenSet.setTokenType(i, SQL_DEFAULT);
				}
				// jeśli nie jesteśmy przy pierwszym tokenie
				if (i != 0) {
					// poprzedni token
					int prevTokenType = tokens.getTokenType(i - 1);
					if (prevTokenType == SQL_DEFAULT) {
						// ustawiamy odpowiednio
						tokenSet.setTokenType(i, SQL_DEFAULT);
					}
				}
			}
		}
		return tokenSet;
	}

	/**
	 * Zwraca nazwę tokenizera wraz z ostatnim elementem lastLexer.
	 */
	@Override
	public final String toString() {
		return "SqlSemanticTokenizer[" + lastLexer.lastElement() + "]";
	}

}
