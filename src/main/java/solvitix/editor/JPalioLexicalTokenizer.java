/*
 * Splits text into typed token runs for syntax colouring, one line per call, and keeps a stack of
 * lexer names from one line to the next: the type of the previous line's last token decides which
 * lexer resumes. tokenizeLine runs the lexer on top of the stack and gives the gaps between tokens
 * that lexer's default type. It lexes a '$' token again with the parameter lexer, and certain
 * token types push or pop lexers, after which lexing restarts at the token's end. getStyleName
 * looks up a type's style first in the table filled by the constructor, then by the type's range.
 * The stack belongs to the instance, so lines must be fed in order or begin with -1.
 */
package solvitix.editor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import solvitix.editor.grammar.FastLexerAdapter;
import solvitix.editor.grammar.HtmlLexerAdapter;
import solvitix.editor.grammar.JavaScriptLexerAdapter;
import solvitix.editor.grammar.JavaScriptMultilineCommentLexerAdapter;
import solvitix.editor.grammar.PalioMultilineCommentLexerAdapter;
import solvitix.editor.grammar.PalioParameterLexerAdapter;
import solvitix.editor.grammar.StringLexerAdapter;
import solvitix.editor.grammar.SuperJPalioLexerAdapter;
import solvitix.editor.grammar.SuperJPalioMultilineCommentLexerAdapter;
import solvitix.editor.grammar.TokenIDCorrector;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonToken;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.Token;

import torn.editor.syntax.DefaultTokenSet;
import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

/**
 * Tokenizes jPALIO objects: jPALIO text (FastLexer) with HTML tags, scripts, strings, comments and jPALIO
 * constructs nested in it; token numbers are described in the grammars (src/main/antlr3).
 */
public class JPalioLexicalTokenizer implements Tokenizer {

  /**
   * Stack of lexer names: the top one lexes the current text and sets the default type. Its bottom
   * is always "fastLexer": the constructor puts it there, chooseLastLexer trims back to it and
   * swapLexer never pops it.
   */
  protected Vector<String> lastLexer;
  /**
   * One more than MAX_TOKEN_TYPE, so getStyleName accepts MAX_TOKEN_TYPE itself and answers
   * "Default" for it.
   */
  protected final int tokenTypeCount;
  /**
   * Styles for single token types, checked before the range style from STYLES.
   */
  protected final HashMap<Integer, String> styleNames;
  /**
   * Collects the runs of the line being tokenized; getTokens hands out a copy and empties this set
   * for the next line.
   */
  protected DefaultTokenSet tokens = new DefaultTokenSet();
  /**
   * Lexer instances by name, reused for every line; both string names share one instance.
   */
  private final HashMap<String, Lexer> lexers = new HashMap<String, Lexer>();
  // lexes one jPALIO construct from its '$'
  private final PalioParameterLexerAdapter palioLexer = new PalioParameterLexerAdapter();
  // Lexer and default style of each range of 2000 token types (no lexer: a range of single tokens)
  private static final String[] LEXERS = {"fastLexer", "htmlLexer", null, "palioMultilineCommentLexer", null,
    "superJPalioLexer", "javaScriptLexer", null, "javaScriptMultilineCommentLexer", null, null, null,
    "superJPalioMultilineCommentLexer", "doubleStringLexer"};
  /**
   * Default style of each range, indexed like LEXERS by type / STEP.
   */
  private static final String[] STYLES = {"PalioDefault", "HtmlDefault", "JavaDefault", "PalioComment",
    "PalioParameterDefault", "SuperJPalioDefault", "JavaScriptDefault", "JavaComment", "JavaScriptComment",
    "Default", "Default", "StringDefault", "PalioComment", "StringDefault"};
  protected static final int MIN_TOKEN_TYPE = 0;
  protected static final int MAX_TOKEN_TYPE = 28000;

  /**
   * The copy is taken before clearing because the caller keeps the result while this set is
   * reused.
   */
  protected final TokenSet getTokens() {
    TokenSet _tokens = tokens.copy();
    tokens.clear();
    return _tokens;
  }

  public final int getMaxTokenType() {
    return MAX_TOKEN_TYPE;
  }

  public final String getStyleName(int tokenType) {
    if (tokenType < MIN_TOKEN_TYPE || tokenType >= tokenTypeCount)
      throw new IllegalArgumentException("Bad token type");
    String styleName = styleNames.get(tokenType);
    // Example, with the 2000-wide ranges the LEXERS comment gives: 8012 is in the table as
    // "PalioDefault"; 8011 is not, so it takes STYLES[4], "PalioParameterDefault"; 28000 gets
    // "Default".
    return styleName != null ? styleName : tokenType < MAX_TOKEN_TYPE ? STYLES[tokenType / TokenIDCorrector.STEP] : "Default";
  }

  public TokenSet tokenizeLine(int lastTokenType, char[] text, int lineOffset, int length) {
    chooseLastLexer(lastTokenType);
    // The line is copied only when it is part of a larger array, so the lexers see positions from
    // 0 to length.
    char[] line = lineOffset == 0 && length == text.length ? text : Arrays.copyOfRange(text, lineOffset, lineOffset + length);
    Lexer lexer = startLexer(line, 0);
    int end = 0;
    // the end of input is a token without text
    for (Token token = lexer.nextToken(); token.getText() != null; token = lexer.nextToken()) {
      // The start index counts from the line's start because stream() wraps the whole line and
      // seeks.
      int start = ((CommonToken) token).getStartIndex();
      // Text the lexer skipped between the previous token and this one takes the current lexer's
      // default type; addToken drops an empty gap.
      addToken(start - end, defaultType());
      int type = token.getType();
      // These types mark a '$' in the current lexer: the palio lexer lexes the whole construct
      // again from the same start, and its token replaces this one.
      boolean restart = type == 4 || type == 2008 || type == 10011 || type == 12009 || type == 26005;
      if (restart) { // a '$': the construct is lexed from there
        palioLexer.setCharStream(stream(line, start));
        token = palioLexer.nextToken();
        type = token.getType();
      }
      end = start + token.getText().length();
      addToken(end - start, type);
      // An object call directly followed by '(' also emits that single character as type 10004,
      // for which swapLexer then pushes "superJPalioLexer".
      if (type == 8006 && end < length && line[end] == '(') { // an object call's parameters
        addToken(1, type = 10004);
        end++;
      }
      // swapLexer is evaluated first, so the stack changes even on a restart; after a restart the
      // current lexer stands behind the palio lexer's end and has to start again at end.
      if (swapLexer(type) || restart)
        lexer = startLexer(line, end);
    }
    // The tail after the last token gets the default type of the lexer that is now on top.
    addToken(length - end, defaultType());
    return getTokens();
  }

  /**
   * Pushes the lexer that a type opens or pops on a type that closes one, and reports whether the
   * top changed.
   */
  private boolean swapLexer(int type) {
    String push;
    switch (type) {
    case 5: case 10006: push = "fastLexer"; break;
    case 7: push = "javaScriptLexer"; break;
    case 11: push = "htmlLexer"; break;
    case 2006: case 10007: case 12006: push = "doubleStringLexer"; break;
    case 2007: case 10008: case 12007: push = "singleStringLexer"; break;
    case 8005: push = "palioMultilineCommentLexer"; break;
    case 8007: case 8008: case 10004: push = "superJPalioLexer"; break;
    case 10009: push = "superJPalioMultilineCommentLexer"; break;
    case 12004: push = "javaScriptMultilineCommentLexer"; break;
    case 26061: case 26062: // the quote closes only its own string
      // 26061 and 26062 fall through to the pop only when the string lexer of their own quote is
      // on top; otherwise the quote changes nothing.
      if (!lastLexer.lastElement().equals(type == 26061 ? "doubleStringLexer" : "singleStringLexer"))
        return false;
    case 6: case 2004: case 6004: case 10005: case 12008: case 16004: case 24004:
      // The bottom lexer is never popped, so a closing token without a match is ignored.
      if (lastLexer.size() == 1)
        return false;
      lastLexer.remove(lastLexer.size() - 1);
      return true;
    default:
      return false;
    }
    lastLexer.add(push);
    return true;
  }

  private int defaultType() {
    String usedLexer = lastLexer.lastElement();
    // singleStringLexer is not in LEXERS, so it gets StringIDCorrector; each other lexer gets its
    // LEXERS index times STEP, e.g. "htmlLexer" at index 1 gives STEP.
    return usedLexer.equals("singleStringLexer") ? TokenIDCorrector.StringIDCorrector : Arrays.asList(LEXERS).indexOf(usedLexer) * TokenIDCorrector.STEP;
  }

  private static ANTLRStringStream stream(char[] line, int offset) {
    // Wrapping the whole line and seeking, instead of copying from offset, keeps token indices
    // relative to the line start.
    ANTLRStringStream stream = new ANTLRStringStream(line, line.length);
    stream.seek(offset);
    return stream;
  }

  private Lexer startLexer(char[] line, int offset) {
    // The same instance is reused; setCharStream resets it onto the new stream, so nothing carries
    // over from the previous run.
    Lexer lexer = lexers.get(lastLexer.lastElement());
    lexer.setCharStream(stream(line, offset));
    return lexer;
  }

  // -1 (no line above) starts at the top; otherwise the range of the last type tells the lexer
  private void chooseLastLexer(int tokenType) {
    if (tokenType < 0) {
      // Drops everything above the bottom "fastLexer".
      lastLexer.setSize(1);
    } else if (tokenType < MAX_TOKEN_TYPE) {
      String name = LEXERS[tokenType / TokenIDCorrector.STEP];
      String usedLexer = lastLexer.lastElement();
      // A null range (single tokens) pushes nothing, and neither does a lexer already on top;
      // while the single-quote lexer is on top, types from StringIDCorrector up, which defaultType
      // uses for that lexer, push nothing. Types at or above MAX_TOKEN_TYPE leave the stack alone.
      if (name != null && !usedLexer.equals(name) && !(tokenType >= TokenIDCorrector.StringIDCorrector && usedLexer.equals("singleStringLexer")))
        lastLexer.add(name);
    }
  }

  public JPalioLexicalTokenizer() {
    lastLexer = new Vector<String>(8);
    lastLexer.add("fastLexer");
    lexers.put("fastLexer", new FastLexerAdapter());
    lexers.put("htmlLexer", new HtmlLexerAdapter());
    lexers.put("palioMultilineCommentLexer", new PalioMultilineCommentLexerAdapter());
    lexers.put("superJPalioLexer", new SuperJPalioLexerAdapter());
    lexers.put("javaScriptLexer", new JavaScriptLexerAdapter());
    lexers.put("javaScriptMultilineCommentLexer", new JavaScriptMultilineCommentLexerAdapter());
    lexers.put("superJPalioMultilineCommentLexer", new SuperJPalioMultilineCommentLexerAdapter());
    // One instance serves both quotes; which quote closes the string is decided by swapLexer from
    // the stack, not by the lexer.
    Lexer stringLexer = new StringLexerAdapter();
    lexers.put("doubleStringLexer", stringLexer);
    lexers.put("singleStringLexer", stringLexer);

    tokenTypeCount = MAX_TOKEN_TYPE + 1;
    styleNames = new HashMap<Integer, String>(64);
    // Entries here win over the range styles: e.g. 11 and 2004 are shown as "TagMarker" though
    // they lie in the ranges of fastLexer and htmlLexer.
    put("JavaScriptDefault", 7);
    put("TagMarker", 11, 2004);
    put("HtmlAttribute", 2133);
    put("HtmlTag", 2224);
    put("PalioComment", 8004, 8005, 10009);
    put("PalioObjectInvoked", 8006);
    put("PalioMethod", 8007);
    put("PalioOperator", 8008);
    put("PalioLocalVariable", 8009);
    put("PalioGlobalVariable", 8010);
    put("PalioDefault", 8012, 8013, 10004, 10005, 10006);
    put("PalioTypes", 10010);
    put("JavaScriptComment", 12004, 12005);
    put("JavaScriptKeyword", 12122);
    put("StringValue", 2006, 2007, 10007, 10008, 12006, 12007, 26061, 26062);
  }

  private void put(String styleName, int... tokenTypes) {
    for (int tokenType : tokenTypes)
      styleNames.put(tokenType, styleName);
  }

  protected final void addToken(int length, int type) {
    // A zero or negative length, as between adjacent tokens, adds nothing.
    if (length > 0) {
      tokens.addToken(length, type);
    }
  }

  @Override
  public String toString() {
    return "JPalioLexicalTokenizer[" + lastLexer.lastElement() + "]";
  }
}
