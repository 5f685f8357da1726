/*
 * Applies neighbour rules to each line's tokens from the lexical tokenizer, retyping tokens of
 * types 4064, 12122, 2224 and 2133 to 4000, 12000 or 2000. Each rule tests the type read before
 * any change, so at most one rule applies per token, and left-neighbour checks see earlier
 * rewrites, so runs cascade left to right.
 */
package solvitix.editor;

import torn.editor.syntax.TokenSet;

public class JPalioSemanticTokenizer extends JPalioLexicalTokenizer {

  @Override
  public TokenSet tokenizeLine(int lastTokenType, char[] text, int lineOffset, int length) {
    TokenSet tokenSet = super.tokenizeLine(lastTokenType, text, lineOffset, length);

    int tokenCount = tokenSet.getTokenCount();
    // The last token is never examined, so it keeps its lexical type.
    for (int i = 0; i < tokenCount - 1; i++) {
      int tokenType = tokenSet.getTokenType(i);
      int nextTokenType = tokenSet.getTokenType(i + 1);

      if (tokenType == 4064) {
        if (nextTokenType == 4000) {
          tokenSet.setTokenType(i, 4000);
        }
        if (i != 0) {
          int prevTokenType = tokenSet.getTokenType(i - 1);
          if (prevTokenType == 4000) {
            tokenSet.setTokenType(i, 4000);
          }
        }
      }

      // [12122, 12122, 12000] becomes all 12000: the first token sees a following 12122, the
      // second a following 12000.
      if (tokenType == 12122) {
        if (nextTokenType == 12000
                || nextTokenType == 12014
                || nextTokenType == 12122) {
          tokenSet.setTokenType(i, 12000);
        }
        if (i != 0) {
          int prevTokenType = tokenSet.getTokenType(i - 1);
          if (prevTokenType == 12000) {
            tokenSet.setTokenType(i, 12000);
          }
        }
      }

      // Type 2224 keeps its type only when it is preceded by 11 (or is first on the line) and
      // followed by 2226 or 2004; otherwise it becomes 2000.
      if (tokenType == 2224) {
        if (i != 0) {
          int prevTokenType = tokenSet.getTokenType(i - 1);
          if (prevTokenType != 11) {
            tokenSet.setTokenType(i, 2000);
          }
        }
        if (nextTokenType != 2226
                && nextTokenType != 2004) {
          tokenSet.setTokenType(i, 2000);
        }
      }

      if (tokenType == 2133) {
        if (nextTokenType == 2000) {
          tokenSet.setTokenType(i, 2000);
        }
        if (i != 0) {
          int prevTokenType = tokenSet.getTokenType(i - 1);
          if (prevTokenType == 2000) {
            tokenSet.setTokenType(i, 2000);
          }
        }
      }
    }
    return tokenSet;
  }

  @Override
  public final String toString() {
    return "JPalioSemanticTokenizer[" + lastLexer.lastElement() + "]";
  }
}
