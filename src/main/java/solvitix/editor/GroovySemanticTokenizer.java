/*
 * Retypes tokens from the lexical tokenizer's output for one line: type 4064 becomes JAVA_DEFAULT
 * next to a JAVA_DEFAULT token, and since the left neighbour is read after its own update,
 * [JAVA_DEFAULT, 4064, 4064, X] ends with both 4064 tokens as JAVA_DEFAULT.
 */
package solvitix.editor;

import torn.editor.syntax.TokenSet;

public class GroovySemanticTokenizer extends GroovyLexicalTokenizer {

  @Override
  public final TokenSet tokenizeLine(int lastTokenType, char[] text, int lineOffset, int length) {

    TokenSet tokenSet = super.tokenizeLine(lastTokenType, text, lineOffset, length);

    int tokenCount = tokenSet.getTokenCount();
    // Stopping one short keeps i + 1 in range, so the last token is never retyped.
    for (int i = 0; i < tokenCount - 1; i++) {
      int tokenType = tokenSet.getTokenType(i);
      int nextTokenType = tokenSet.getTokenType(i + 1);

      // slowo kluczowe sasiadujace z tekstem domyslnym staje sie tekstem domyslnym
      if (tokenType == 4064) {
        if (nextTokenType == JAVA_DEFAULT) {
          tokenSet.setTokenType(i, JAVA_DEFAULT);
        }
        if (i != 0) {
          int prevTokenType = tokenSet.getTokenType(i - 1);
          if (prevTokenType == JAVA_DEFAULT) {
            tokenSet.setTokenType(i, JAVA_DEFAULT);
          }
        }
      }
    }
    return tokenSet;
  }

  @Override
  public final String toString() {
    return "GroovySemanticTokenizer[" + lastLexer.lastElement() + "]";
  }
}
