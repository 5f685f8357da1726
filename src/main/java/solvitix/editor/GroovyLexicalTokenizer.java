package solvitix.editor;

import java.util.HashMap;
import java.util.Vector;

import solvitix.editor.grammar.JavaLexerAdapter;
import solvitix.editor.grammar.JavaMultilineCommentLexerAdapter;
import solvitix.editor.grammar.StringLexerAdapter;
import solvitix.editor.grammar.TokenIDCorrector;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

import torn.editor.syntax.DefaultTokenSet;
import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

public class GroovyLexicalTokenizer implements Tokenizer {

  boolean changedLexer = false;
  /**
   * Stack of lexer names; the top entry is the lexer that is currently running.
   */
  protected Vector<String> lastLexer;
  protected final int tokenTypeCount;
  protected final HashMap<Integer, String> styleNames;
  protected DefaultTokenSet tokens = new DefaultTokenSet();
  private JavaLexerAdapter javaLexer;
  private StringLexerAdapter stringLexer;
  private JavaMultilineCommentLexerAdapter javaMultilineCommentLexer;
  // Style Names
  public static final String JavaDefault = "JavaDefault";
  public static final String JavaKeyword = "JavaKeyword";
  public static final String JavaComment = "JavaComment";
  // Token Types
  protected static final int JAVA_DEFAULT = 4000;
  protected static final int STRING_DEFAULT = 26000;
  protected static final int JAVA_MULTILINE_COMMENT_DEFAULT = 14000;
  protected static final int MIN_TOKEN_TYPE = 0;  // means java default
  protected static final int MAX_TOKEN_TYPE = 28000; // 28000    

  /**
   * Returns all tokens (TokenSet object) added to the DefaultTokenSet object
   * and clears internal DefaultTokenSet object for future use.
   */
  protected final TokenSet getTokens() {
    // The buffer is reused between calls, so the result is a copy and the buffer is emptied. One
    // instance must not tokenize two lines at once.
    TokenSet _tokens = tokens.copy();
    tokens.clear();
    return _tokens;
  }
  /**
   * Returns MAX_TOKEN_TYPE, which is max avaiable token type, which this  
   * tokenizer can produce.
   */
  @Override
  public final int getMaxTokenType() {
    return MAX_TOKEN_TYPE;
  }
  
  /**
   * Returns style name for given token type.
   * Token types without an explicit style name get the default style of
   * their range.
   */
  @Override
  public final String getStyleName(int tokenType) throws IndexOutOfBoundsException {
    // Accepts 0 to 28000 inclusive, because tokenTypeCount is MAX_TOKEN_TYPE + 1. A value of -1,
    // or any other value out of range, throws IllegalArgumentException, not the declared
    // exception.
    if (tokenType >= MIN_TOKEN_TYPE && tokenType < tokenTypeCount) {
      String styleName = styleNames.get(tokenType);
      // Unmapped types fall back by range, using the same bounds as chooseLastLexer.
      if (styleName == null)
        if (tokenType < JAVA_DEFAULT+TokenIDCorrector.STEP)
          styleName = JavaDefault;
        else if (tokenType < JAVA_MULTILINE_COMMENT_DEFAULT+TokenIDCorrector.STEP)
          styleName = JavaComment;
        else if (tokenType < STRING_DEFAULT+TokenIDCorrector.STEP)
          styleName = "StringDefault";
        else
          styleName = "Default";
      return styleName;
    } else
      throw new IllegalArgumentException("Bad token type");
  }
  /**
   * Tokenizes given line of text and returns tokens in a TokenSet object.
   * Token style offset values must be relative to the start of line (offset of
   * the first character in given line of text is 0).
   * 
   * @param lastTokenType
   * Type of the last token of the previous line (line above).<br>
   * -1 means that previous line was last line of document.<br>
   * For multi-line tokens such as multi-line comments parser must be able to
   * determine if current line is first or second (only two lines are
   * considered in one "call" of this method) line of such token and so must
   * return appropriate type of this token.
   * Usually only one multi-line structure, such as comments or String literal
   * should be sufficient.
   * @param text
   * Text of whole document (all lines).
   * @param lineOffset
   * Offset of first character of given line of text.<br>
   * All token style offset values must be relative to offset of the first word
   * in given line of text.
   * It means that tokens at line start have offset equal to 0 (in this case,<br>
   * since offset of the first character in given line is 0, real offset of given
   * token is equal to given line offset plus this offset) and all other token
   * offsets are relative to the first token offset.
   * @param length
   * Length of given line of text.
   * @see torn.editor.syntax.DefaultTokenSet
   */
  public TokenSet tokenizeLine(int lastTokenType, char[] text, int lineOffset, int length) {
       
    chooseLastLexer(lastTokenType);
    initializeTextOfLastLexer(text, lineOffset, length);
    
    
    Token token;
    Token lastToken = null;
    
    // The loop stops at EOF, at a token with null text, or when the single-quote lexer yields a
    // token ending in a newline. That last token is not added; addLastUnrecognizedToken covers the
    // rest of the line instead.
    token = nextTokenFromLastLexer();
    //wiersz poprawny - analizujemy, tokenizujemy
    while (token.getType() != Token.EOF && token.getText() != null
            && !(lastLexer.lastElement().equals("singleStringLexer")
            && token.getText().substring(token.getText().length() - 1).equals("\n"))) {                                    
      addIndentationToken(lastToken, token); //sprawdza czy linia nie zaczyna sie wcieciem                   
      addDefaultTokenUnrecognizedByLexer(lastToken, token); // jesli poprzedni token nie jest null - jezyk nierozpoznany                                    
      addToken(token.getText().length(), token.getType());
      boolean swapedLexer = swapUsedLexer(token, text, lineOffset, length);
      lastToken = token;
      if (swapedLexer) {
        // After a swap the new stream starts at 0 right after this token. Setting the token's
        // position to minus its length makes its end 0, so the gap check measures from the start
        // of the new stream. For example, a one-char opening token gets position -1 and end 0.
        lastToken.setCharPositionInLine(0 - lastToken.getText().length());
      }
      token = nextTokenFromLastLexer();                              
    }
    addLastUnrecognizedToken(length);
    return getTokens();
  }
  //sprawdza jakie sa biezace lexery, zaleznie od nich tworzy nowy stringStream bazujacy
  //na nowej czesci tekstu
  private boolean swapUsedLexer(Token token, char[] text, int lineOffset, int lineLength) {
    String usedLexer = lastLexer.lastElement();
    int tType = token.getType();
    //ewentualna zmiana lexera na inny
    if (usedLexer.equals("javaLexer")) {
      swapFromJavaLexer(tType);
    } else if (usedLexer.equals("doubleStringLexer")) {
      swapFromDoubleQuoteStringLexer(tType);
    } else if (usedLexer.equals("singleStringLexer")) {
      swapFromSingleQuoteStringLexer(tType);
    } else if (usedLexer.equals("javaMultilineCommentLexer")) {
      // The comment lexer is popped after a single token, whatever its type.
      popLexer();
    }
    if (changedLexer) {
      if (lineOffset == 0) {
        // Token end offsets are relative to the line, so with lineOffset 0 they are already
        // absolute.
        int textBegin = tokens.getTokenEndOffset(tokens.getTokenCount() - 1);
        initializeTextOfLastLexer(text, textBegin, lineLength - textBegin);
      } else {
        // For example, a line at offset 100 with length 20 and tokens ending at 7 gives a new
        // stream over chars 107 to 119, length 13.
        int textBegin = lineOffset + tokens.getTokenEndOffset(tokens.getTokenCount() - 1);
        initializeTextOfLastLexer(text, textBegin, lineLength - tokens.getTokenEndOffset(tokens.getTokenCount() - 1));
      }
      changedLexer = false;
      return true;
    }
    return false;
  }
  
  private void popLexer() {
    lastLexer.remove(lastLexer.size() - 1);
    changedLexer = true;
  }
  
  private void swapFromSingleQuoteStringLexer(int tType) {
    // Only type 26062 pops the single-quote lexer; any other string token keeps it on top.
    if (tType == 26062) {
      popLexer();
    }
  }
  
  private void swapFromDoubleQuoteStringLexer(int tType) {
    // Only type 26061 pops the double-quote lexer.
    if (tType == 26061) {
      popLexer();
    }
  }
  
  private void swapFromJavaLexer(int tType) {
    // Types 4008, 4009 and 4004 push the double-quote string, single-quote string and multiline
    // comment lexers. changedLexer makes swapUsedLexer restart the new top lexer where this token
    // ends.
    if (tType == 4008) {
      lastLexer.add("doubleStringLexer");
      changedLexer = true;
    } else if (tType == 4009) {
      lastLexer.add("singleStringLexer");
      changedLexer = true;
    } else if (tType == 4004) {
      lastLexer.add("javaMultilineCommentLexer");
      changedLexer = true;
    }
  }
  
  private void addLastUnrecognizedToken(int length) {
    int tokenCount = tokens.getTokenCount();
    int endOfRecognizedTokensOffset = 0;
    if (tokenCount > 0) {
      endOfRecognizedTokensOffset = tokens.getTokenEndOffset(tokenCount - 1);
    }
    // Any tail left after the last token gets the current lexer's default type, so the tokens
    // always cover the whole line length.
    if (endOfRecognizedTokensOffset != length) { // jesli cos zostalo za ostatnim rozpoznanym tokenem
      int lengthOfLastToken = length - endOfRecognizedTokensOffset;
      String usedLexer = lastLexer.lastElement();
      if (usedLexer.equals("javaLexer")) {
        addToken(lengthOfLastToken, JAVA_DEFAULT);
      } else if (usedLexer.equals("javaMultilineCommentLexer")) {
        addToken(lengthOfLastToken, JAVA_MULTILINE_COMMENT_DEFAULT);
      } else if (usedLexer.equals("singleStringLexer")) {
        addToken(lengthOfLastToken, STRING_DEFAULT);
      } else if (usedLexer.equals("doubleStringLexer")) {
        addToken(lengthOfLastToken, STRING_DEFAULT);
      }
    }
  }
  
  private void addDefaultTokenUnrecognizedByLexer(Token lastToken, Token token) {
    if (lastToken != null) {
      // A gap between consecutive tokens is filled with the current lexer's default type.
      int lastTokenEnd = lastToken.getCharPositionInLine() + lastToken.getText().length();
      if (lastTokenEnd != token.getCharPositionInLine()) {
        int length = token.getCharPositionInLine() - lastTokenEnd;
        String usedLexer = lastLexer.lastElement();
        if (usedLexer.equals("javaLexer")) {
          addToken(length, JAVA_DEFAULT);
        } else if (usedLexer.equals("javaMultilineCommentLexer")) {
          addToken(length, JAVA_MULTILINE_COMMENT_DEFAULT);
        } else if (usedLexer.equals("singleStringLexer")) {
          addToken(length, STRING_DEFAULT);
        } else if (usedLexer.equals("doubleStringLexer")) {
          addToken(length, STRING_DEFAULT);
        }
      }
    }
  }
  //zainiciowanie ostatniego uzywanego lexera
  private void initializeTextOfLastLexer(char[] text, int offset, int length) {
    String usedLexer = lastLexer.lastElement();
    if (usedLexer.equals("javaLexer")) {
      javaLexer.setCharStream(new ANTLRStringStream(new String(text).substring(offset, offset + length)));
    } else if (usedLexer.equals("javaMultilineCommentLexer")) {
      javaMultilineCommentLexer.setCharStream(new ANTLRStringStream(new String(text).substring(offset, offset + length)));
    } else if (usedLexer.equals("singleStringLexer")) {
      // Both string lexers share one StringLexerAdapter. Only the top one runs, and its stream is
      // replaced on every swap.
      stringLexer.setCharStream(new ANTLRStringStream(new String(text).substring(offset, offset + length)));
    } else if (usedLexer.equals("doubleStringLexer")) {
      stringLexer.setCharStream(new ANTLRStringStream(new String(text).substring(offset, offset + length)));
    }
  }
  //zwraca nastepny token z ostatniego uzywanego lexera
  private Token nextTokenFromLastLexer() {
    String usedLexer = lastLexer.lastElement();
    if (usedLexer.equals("javaLexer")) {
      return javaLexer.nextToken();
    } else if (usedLexer.equals("javaMultilineCommentLexer")) {
      return javaMultilineCommentLexer.nextToken();
    } else if (usedLexer.equals("singleStringLexer")) {
      return stringLexer.nextToken();
    } else if (usedLexer.equals("doubleStringLexer")) {
      return stringLexer.nextToken();
    }
    // Not reached while only the four names above are ever pushed.
    return Token.INVALID_TOKEN;
  }
  //sprawdza czy nie zaczynamy analizy linii indentem
  private void addIndentationToken(Token lastToken, Token token) {
    // Characters before the first token of the line get the current lexer's default type.
    if (lastToken == null && token.getCharPositionInLine() != 0) {
      String usedLexer = lastLexer.lastElement();
      if (usedLexer.equals("javaLexer")) {
        addToken(token.getCharPositionInLine(), JAVA_DEFAULT);
      } else if (usedLexer.equals("javaMultilineCommentLexer")) {
        addToken(token.getCharPositionInLine(), JAVA_MULTILINE_COMMENT_DEFAULT);
      } else if (usedLexer.equals("singleStringLexer")) {
        addToken(token.getCharPositionInLine(), STRING_DEFAULT);
      } else if (usedLexer.equals("doubleStringLexer")) {
        addToken(token.getCharPositionInLine(), STRING_DEFAULT);
      }
    }
  }
  
  private void chooseLastLexer(int tokenType) {
    lastLexer.setSize(1); // the state of the line before is the whole stack: javaLexer and what it opened
    if (tokenType < JAVA_DEFAULT + TokenIDCorrector.STEP) {
      // javaLexer alone
    } else if (tokenType < JAVA_MULTILINE_COMMENT_DEFAULT + TokenIDCorrector.STEP) {
      lastLexer.add("javaMultilineCommentLexer");
    } else if (tokenType < STRING_DEFAULT + TokenIDCorrector.STEP) {
      lastLexer.add("doubleStringLexer");
    }
  }
  /**
   * Constructor which defines total amount of avaiable token types and some
   * token types to given style names map.
   */
  public GroovyLexicalTokenizer() {
    // javaLexer stays at the bottom of the stack, and chooseLastLexer truncates back to it on
    // every line.
    lastLexer = new Vector<String>(3);
    lastLexer.add("javaLexer");

    tokenTypeCount = MAX_TOKEN_TYPE + 1;
    styleNames = new HashMap<Integer, String>(60);
    styleNames.put(4064, JavaKeyword);
    styleNames.put(4004, JavaComment);
    styleNames.put(4010, JavaComment);
    styleNames.put(4008, "StringValue");
    styleNames.put(4009, "StringValue");
    styleNames.put(26061, "StringValue");
    styleNames.put(26062, "StringValue");
    styleNames.put(14004, JavaComment);
    javaLexer = new JavaLexerAdapter();
    stringLexer = new StringLexerAdapter();
    javaMultilineCommentLexer = new JavaMultilineCommentLexerAdapter();
  }
  /**
   * Inserts new token or new token type into DefaultTokenSet container if token
   * length is greater then zero.
   */
  protected final void addToken(int length, int type) {
    // Zero and negative lengths are skipped, so callers may pass an empty gap.
    if (length > 0) {
      tokens.addToken(length, type);
    }
  }
  
  @Override
  public String toString() {
    return "GroovyLexicalTokenizer[" + lastLexer.lastElement() + "]";
  }
}
