package solvitix.editor;

import torn.editor.syntax.DefaultTokenSet;
import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

/**
 * Tokenizer not define styles and always produces only default token.
 */
public class EmptyTokenizer implements Tokenizer {

  protected DefaultTokenSet tokens = new DefaultTokenSet();
  
  protected TokenSet getTokens() {
    TokenSet _tokens = tokens.copy();
    tokens.clear();
    return _tokens;
  }
  /**
   * Just puts whole text with default token.
   */
  public TokenSet tokenizeLine(int lastTokenType, char[] text, int offset, int length) {
    addToken(length, 0); // 0 - default token
    return getTokens();
  }
  
  /**
   * Always returns the "Default" style.
   */
  public String getStyleName(int tokenType) {
    return "Default";
  }
  
  public int getMaxTokenType() {
    return Integer.MAX_VALUE;
  }
  
  protected final void addToken(int length, int type) {
    if (length > 0)
      tokens.addToken(length, type);
  }
}
