/*
 * Splits one line of SQL text into styled tokens by driving ANTLR lexers through a stack of lexer
 * names kept in lastLexer. tokenizeLine rebuilds the stack from the previous line's last token
 * type, feeds the lowercased line to the top lexer, and when a token opens or closes a string or
 * multiline comment, pushes or pops a lexer and restarts it on the rest of the line. Gaps before,
 * between and after recognized tokens are filled with the current lexer's default type, so the
 * tokens cover the whole line. getStyleName maps token types to style names through a table,
 * falling back to type ranges.
 */
package solvitix.editor;

import java.util.HashMap;
import java.util.Vector;

import solvitix.editor.grammar.SimpleStringLexerAdapter;
import solvitix.editor.grammar.SqlLexerAdapter;
import solvitix.editor.grammar.SqlMultilineCommentLexerAdapter;
import solvitix.editor.grammar.TokenIDCorrector;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

import torn.editor.syntax.DefaultTokenSet;
import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

public class SqlLexicalTokenizer implements Tokenizer
{	
	/**
	 * Set by swapUsedLexer when it pushes or pops a lexer, and cleared there once the new lexer
	 * has been restarted.
	 */
	boolean changedLexer = false;
	/**
	 * Top element names the lexer that reads next; each helper branches on the same four names, so
	 * a new lexer name must be handled in all of them.
	 */
	protected Vector<String> lastLexer;
	/**
	 * MAX_TOKEN_TYPE + 1 = 28001, the exclusive upper bound checked by getStyleName.
	 */
	protected final int tokenTypeCount;
	protected final HashMap<Integer, String> styleNames;
	/**
	 * Accumulates the tokens of the line being tokenized; getTokens hands out a copy and empties
	 * it, so one instance must finish a line before starting the next.
	 */
	protected DefaultTokenSet tokens = new DefaultTokenSet();
	
	private SimpleStringLexerAdapter simpleStringLexer;
	private SqlMultilineCommentLexerAdapter sqlMultilineCommentLexer;
	private SqlLexerAdapter sqlLexer;
	
	public static final String SqlDefault 			= "SqlDefault";
	public static final String SqlComment 			= "SqlComment";
	public static final String SqlCommonKeyword = "SqlCommonKeyword";
	public static final String SqlDataTypes			= "SqlDataTypes";
	public static final String SqlSystemFunctions= "SqlSystemFunctions";
	public static final String SqlOperatorsWords = "SqlOperatorsWords";
	public static final String SqlOtherWords		= "SqlOtherWords";
	public static final String SqlOperators     = "SqlOperators";
	
	 protected final TokenSet getTokens() 
	 {
		  final TokenSet _tokens = tokens.copy();
		  tokens.clear();
		  return _tokens;
	 }
	 
	/**
	 * Base values of the type ranges: below 20000 SQL, from 20000 up to
	 * TokenIDCorrector.SimpleStringIDCorrector multiline comment, above that strings up to 28000.
	 * getStyleName and chooseLastLexer both rely on these ranges.
	 */
	protected static final int SQL_DEFAULT 									= 18000;
	protected static final int SINGLE_QUOTE_SIMPLE_STRING_DEFAULT 	= 22007; 
	protected static final int DOUBLE_QUOTE_SIMPLE_STRING_DEFAULT		= 22006;
	protected static final int SQL_MULTILINE_COMMENT_DEFAULT				= 20000;
	
	protected static final int MIN_TOKEN_TYPE = 0;  
	protected static final int MAX_TOKEN_TYPE = 28000;

	public final int getMaxTokenType()
	{
		return MAX_TOKEN_TYPE;
	}
	
	public final String getStyleName(final int tokenType)  throws IndexOutOfBoundsException
	{	
		// Examples: 18207 is in the table and gives SqlCommonKeyword; 18010 is not and, being
		// below 20000, gives SqlDefault; exactly 28000 passes the check but falls through to
		// "Default"; -1 or 28001 throw.
		if (tokenType < MIN_TOKEN_TYPE || tokenType >= tokenTypeCount)
		 {
			throw new IllegalArgumentException("Bad token type");
		 }
		final String styleName = styleNames.get(tokenType);
		
		if (styleName == null)
		{
			if (tokenType < SQL_MULTILINE_COMMENT_DEFAULT)
			{
				return SqlDefault;
			}
			else if (tokenType < TokenIDCorrector.SimpleStringIDCorrector)
			{
				return SqlComment;
			}
			else if (tokenType < MAX_TOKEN_TYPE)
			{
				return "StringDefault";
			}
			else
				return "Default";
		}
		else
		{
			return styleName;
		}
	}

	public TokenSet tokenizeLine(final int lastTokenType, final char[ ] text, final int lineOffset, final int length) 
	{
		// lastTokenType is the type that ended the previous line, which tells whether that line
		// left a comment or string open.
		chooseLastLexer(lastTokenType);	
		initializeTextOfLastLexer(text, lineOffset, length);
		Token token = null;
		Token lastToken = null;
		boolean swapedLexer = false;

		// The loop stops at EOF, at a token without text, or when a string lexer returns a token
		// ending in a newline; that token is not added, and addLastUnrecognizedToken covers the
		// rest of the line with the string default type.
		for (token = nextTokenFromLastLexer(); token.getType() != Token.EOF && token.getText() != null && (!lastLexer.lastElement().equals("singleSimpleStringLexer") || !token.getText().substring(token.getText().length() - 1).equals("\n")) && (!lastLexer.lastElement().equals("doubleSimpleStringLexer") || !token.getText().substring(token.getText().length() - 1).equals("\n")); token = nextTokenFromLastLexer())
		{				
			//dodajemy token wykryty na pocz¹tku stringa
			addIndentationToken(lastToken, token, text);
			
			//dodajemy token niewykryty przez lexer
			addDefaultTokenUnrecognizedByLexer(lastToken, token, text);
			
			addToken(token.getText().length(), token.getType());
			
			// After a swap the new lexer counts positions from the restart point, so lastToken's
			// position becomes minus its length and its end is 0; e.g. a one-character quote gets
			// position -1, and a next token at 3 yields a 3-character gap token.
			swapedLexer = swapUsedLexer(token, text, lineOffset, length);
			
			lastToken = token;
			
			if (swapedLexer)
			{
				//Korekta przesuniêcia bo zmiana lexera powoduje zerowanie przesuniêcia
				lastToken.setCharPositionInLine(0 - lastToken.getText().length());
			}
		}
		addLastUnrecognizedToken(lastToken, token, lineOffset, length, text);
		
		return getTokens();
	}
	
	private boolean swapUsedLexer(Token token, char[ ] text, int lineOffset, int lineLength)
	{
			final String usedLexer = lastLexer.lastElement();
			final int tokenType = token.getType();			
			if (usedLexer.equals("sqlLexer"))
			{
				// Only sqlLexer opens nested lexers, so the stack holds at most sqlLexer and one
				// nested lexer.
				if (tokenType == SQL_DEFAULT+7)
				{
					lastLexer.add("singleSimpleStringLexer");
					changedLexer = true;
				}
				else if (tokenType == SQL_DEFAULT+6)
				{
					lastLexer.add("doubleSimpleStringLexer");
					changedLexer = true;
				}
				else if (tokenType == SQL_DEFAULT+4)
				{
					lastLexer.add("sqlMultilineCommentLexer");
					changedLexer = true;
				}
			}
			//Je¿eli multilinelexer mamy koniec komentarza
			else if  (usedLexer.equals("sqlMultilineCommentLexer"))
			{
				if (tokenType == SQL_MULTILINE_COMMENT_DEFAULT+4)
				{
					lastLexer.remove(lastLexer.size()-1);
					changedLexer = true;
				}
			}
			//Je¿eli double_quote_simple lexer i koniec stringu
			else if (usedLexer.equals("doubleSimpleStringLexer"))
			{
				if (tokenType == DOUBLE_QUOTE_SIMPLE_STRING_DEFAULT)
				{
					lastLexer.remove(lastLexer.size()-1);
					changedLexer = true;
				}
			}
			//Je¿eli single_quote_simple lexer i koniec stringu
			else if (usedLexer.equals("singleSimpleStringLexer"))
			{
				if (tokenType == SINGLE_QUOTE_SIMPLE_STRING_DEFAULT)
				{
					lastLexer.remove(lastLexer.size()-1);
					changedLexer = true;
				}
			}
		
			if (changedLexer)
			{
				//Jesli pierwski wiersz to ustawiamy od poczatku
				if (lineOffset == 0)
				{
					int textBegin = tokens.getTokenEndOffset(tokens.getTokenCount()-1);
					initializeTextOfLastLexer(text, textBegin, lineLength-textBegin);
				}
				else
				{
					// The lexer restarts just after the last added token; e.g. lineOffset 100,
					// line length 40 and tokens ending at 12 restart it on text[112..140).
					int textBegin = lineOffset+tokens.getTokenEndOffset(tokens.getTokenCount()-1);
					initializeTextOfLastLexer(text, textBegin, lineLength-tokens.getTokenEndOffset(tokens.getTokenCount()-1));
				}
				changedLexer = false;
				return true;
			}
			return false;
	}
	
	private void addLastUnrecognizedToken(Token lastToken, Token token, int offset, int length, char[ ] text)
	{
		int tokenCount = tokens.getTokenCount();
		int endOfRecognizedTokensOffset = 0;
		if (tokenCount > 0)
		{
			// Token end offsets are relative to the line, so with no tokens the whole line becomes
			// one default token; e.g. length 30 with tokens ending at 25 adds a 5-character token.
			endOfRecognizedTokensOffset = tokens.getTokenEndOffset(tokenCount-1);
		}
		
		if (endOfRecognizedTokensOffset != length)
		{
			int lengthOfLastToken = length - endOfRecognizedTokensOffset;
			final String usedLexer = lastLexer.lastElement();
			
			if (usedLexer.equals("sqlLexer"))
				addToken(lengthOfLastToken, SQL_DEFAULT);
			else if (usedLexer.equals("sqlMultilineCommentLexer"))
				addToken(lengthOfLastToken, SQL_MULTILINE_COMMENT_DEFAULT);
			else if (usedLexer.equals("singleSimpleStringLexer"))
				addToken(lengthOfLastToken, SINGLE_QUOTE_SIMPLE_STRING_DEFAULT);
			else if (usedLexer.equals("doubleSimpleStringLexer"))
				addToken(lengthOfLastToken, DOUBLE_QUOTE_SIMPLE_STRING_DEFAULT);
		}
	}

	private void addDefaultTokenUnrecognizedByLexer(Token lastToken, Token token, char[ ] text)
	{
		if (lastToken != null)
		{
			// Both positions are relative to where the current lexer last started, which is why
			// tokenizeLine shifts lastToken after a swap.
			int lastTokenEnd = lastToken.getCharPositionInLine()+lastToken.getText().length();
			if (lastTokenEnd != token.getCharPositionInLine())
			{
				int length = token.getCharPositionInLine() - lastTokenEnd;
				final String usedLexer = lastLexer.lastElement();
				
				if (usedLexer.equals("sqlLexer"))
					addToken(length, SQL_DEFAULT);
				else if (usedLexer.equals("sqlMultilineCommentLexer"))
					addToken(length, SQL_MULTILINE_COMMENT_DEFAULT);
				else if (usedLexer.equals("singleSimpleStringLexer"))
					addToken(length, SINGLE_QUOTE_SIMPLE_STRING_DEFAULT);
				else if (usedLexer.equals("doubleSimpleStringLexer"))
					addToken(length, DOUBLE_QUOTE_SIMPLE_STRING_DEFAULT);
			}
		}
	}
	
	private void initializeTextOfLastLexer(final char[ ] text, final int offset, final int length)
	{
		final String usedLexer = lastLexer.lastElement();
		
		// The text is lowercased before lexing, so the lexers see only lowercase input. Both
		// string lexer names share simpleStringLexer; only the stack entry records which quote
		// opened the string.
		if (usedLexer.equals("sqlLexer"))
			sqlLexer.setCharStream(new ANTLRStringStream(new String(text).substring(offset,offset+length).toLowerCase()));
		else if (usedLexer.equals("sqlMultilineCommentLexer"))
			sqlMultilineCommentLexer.setCharStream(new ANTLRStringStream(new String(text).substring(offset,offset+length).toLowerCase()));
		else if (usedLexer.equals("singleSimpleStringLexer"))
			simpleStringLexer.setCharStream(new ANTLRStringStream(new String(text).substring(offset,offset+length).toLowerCase()));
		else if (usedLexer.equals("doubleSimpleStringLexer"))
			simpleStringLexer.setCharStream(new ANTLRStringStream(new String(text).substring(offset,offset+length).toLowerCase()));
	}
	
	private Token nextTokenFromLastLexer()
	{
		final String usedLexer = lastLexer.lastElement();
		
		if (usedLexer.equals("sqlLexer"))
			return sqlLexer.nextToken();
		else if (usedLexer.equals("sqlMultilineCommentLexer"))
			return sqlMultilineCommentLexer.nextToken();
		else if (usedLexer.equals("singleSimpleStringLexer"))
			return simpleStringLexer.nextToken();
		else if (usedLexer.equals("doubleSimpleStringLexer"))
			return simpleStringLexer.nextToken();
		else
			return Token.INVALID_TOKEN;
	}
	
	private void addIndentationToken(Token lastToken, Token token, char[ ] text)
	{
		//jesli znak nie jest pierwszy w wierszu, dopisujemy token poprzedzaj¹cy ten token (w przypadku przerwania, przejœcia do nowego wiersza w tokenizerze)
		if (lastToken == null && token.getCharPositionInLine() != 0)
		{
			final String usedLexer = lastLexer.lastElement();
			
			if (usedLexer.equals("sqlLexer"))
				addToken(token.getCharPositionInLine(), SQL_DEFAULT);
			else if (usedLexer.equals("sqlMultilineCommentLexer"))
				addToken(token.getCharPositionInLine(), SQL_MULTILINE_COMMENT_DEFAULT);
			else if (usedLexer.equals("singleSimpleStringLexer"))
				addToken(token.getCharPositionInLine(), SINGLE_QUOTE_SIMPLE_STRING_DEFAULT);
			else if (usedLexer.equals("doubleSimpleStringLexer"))
				addToken(token.getCharPositionInLine(), DOUBLE_QUOTE_SIMPLE_STRING_DEFAULT);
		}	
	}
	
	private void chooseLastLexer(int tokenType)
	{
		lastLexer.setSize(1); // the state of the line before is the whole stack: sqlLexer and what it opened
		// Examples: 18050 keeps sqlLexer alone; a value in the comment range adds the comment
		// lexer; 22007 adds the single-quote lexer, while other string-range values keep sqlLexer
		// alone.
		if (tokenType < SQL_MULTILINE_COMMENT_DEFAULT)
		{
			// sqlLexer alone
		}
		else if (tokenType < TokenIDCorrector.SimpleStringIDCorrector)
		{
			lastLexer.add("sqlMultilineCommentLexer");
		}
		else if (tokenType < MAX_TOKEN_TYPE)
		{
			if (tokenType == SINGLE_QUOTE_SIMPLE_STRING_DEFAULT)
				lastLexer.add("singleSimpleStringLexer");
			else if (tokenType == DOUBLE_QUOTE_SIMPLE_STRING_DEFAULT)
				lastLexer.add("doubleSimpleStringLexer");
		}
		else
		{
			// Out-of-range types push a second sqlLexer and fail the assertion when assertions are
			// enabled.
			lastLexer.add("sqlLexer");
			assert false : "Incorect lexer in sql";
		}
	}
	
	public SqlLexicalTokenizer()
	{
		// The stack starts with sqlLexer alone; chooseLastLexer later trims it back to this first
		// element.
		lastLexer = new Vector<String>(2);
		lastLexer.add("sqlLexer");
		
		tokenTypeCount = MAX_TOKEN_TYPE + 1;
		styleNames = new HashMap<Integer, String>(12);
		
		// Types without an entry here get a name from getStyleName's range fallback.
		styleNames.put(DOUBLE_QUOTE_SIMPLE_STRING_DEFAULT, "StringValue");
		styleNames.put(SINGLE_QUOTE_SIMPLE_STRING_DEFAULT, "StringValue");
		
		styleNames.put(SQL_MULTILINE_COMMENT_DEFAULT+4, "SqlComment");			//multiline comment end

		styleNames.put(SQL_DEFAULT+6, "StringValue");								//double quote string start
		styleNames.put(SQL_DEFAULT+7, "StringValue");								//single quote string start

		styleNames.put(SQL_DEFAULT+51, "SqlDefault");
		styleNames.put(SQL_DEFAULT+5, "SqlComment");									//one line comment start
		styleNames.put(SQL_DEFAULT+4, "SqlComment");									//multiline comment start
		styleNames.put(SQL_DEFAULT+207, "SqlCommonKeyword");					//common keyword
		styleNames.put(SQL_DEFAULT+238, "SqlDataTypes");							//data type
		styleNames.put(SQL_DEFAULT+301, "SqlSystemFunctions");				//system function			
		styleNames.put(SQL_DEFAULT+318, "SqlOperatorsWords");					//sql operatorswords
		styleNames.put(SQL_DEFAULT+327, "SqlOtherWords");							//other
		styleNames.put(SQL_DEFAULT+328, "SqlOperators");							//sql base operators
		
		sqlLexer = new SqlLexerAdapter();
		sqlMultilineCommentLexer  = new SqlMultilineCommentLexerAdapter();
		simpleStringLexer = new SimpleStringLexerAdapter();
	}
	
	protected final void addToken(final int length, final int type)
	{
		// Zero or negative lengths are dropped, so callers can pass gap lengths without checking
		// them.
		if (length > 0)
		{
			tokens.addToken(length, type);
		}
	}
	
	@Override public String toString()
	{
		// Shows the lexer on top of the stack.
		return "SqlLexicalTokenizer[" + lastLexer.lastElement() + "]";
	}
}
