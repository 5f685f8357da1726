package solvitix.editor.features.util;

import torn.editor.syntax.TokenInfo;
import torn.editor.syntax.TokenWalker;

public class PLSQLUtils {
	public static final String LOOP = "loop";
	public static final String BEGIN = "begin";
	public static final String IF = "if";

	
	/**
	 * A token matches only when its style is one of the five SQL word styles and its text equals
	 * keyword, ignoring case. Styles are compared by identity, so getTokenStyle must return these
	 * same string instances.
	 */
	public static boolean isKeyword(TokenInfo token, String keyword) {
		return (token.getTokenStyle() == "SqlCommonKeyword" || token.getTokenStyle() == "SqlDataTypes"
				           || token.getTokenStyle()== "SqlSystemFunctions" || token.getTokenStyle() == "SqlOperatorsWords"
				           || token.getTokenStyle() == "SqlOtherWords") && keyword.equalsIgnoreCase(token.getTokenText());
	}

  //go backward to the nearest non-ignorable token and check whether it is the word end; walker position is restored
	public static boolean isPrecededByEnd(TokenWalker walker) {
		// Counts each step back so the walker can be moved forward by exactly that many before
		// returning.
		int nextCount = 0;
		while (walker.previous()) {
			nextCount++;

			if (!isIgnorable(walker)) {
				boolean isEnd = (walker.getTokenStyle() == "SqlCommonKeyword") && "end".equalsIgnoreCase(walker.getTokenText());
				next(walker, nextCount);
				return isEnd;
			}
		}
		// When the start is reached without a match, the walker is still moved forward by every
		// step taken.
		next(walker, nextCount);
		return false;
	}


	// only SQL comments are skipped
	public static boolean isIgnorable(TokenInfo t) {
		String style = t.getTokenStyle();
		return style == "SqlComment";
	}

  //find the block opener matching the current position
	public static String findBeginStyle(TokenWalker walker) {
		// Returns the opener as written in the source (e.g. "BEGIN"), or null when no opener
		// matches.
		return findBeginStyle(walker, null);
	}

	/**
	 * A null style accepts any opener. Otherwise only an opener equal to style, ignoring case,
	 * ends the search. Each nested block closed by end is skipped by a recursive search.
	 */
	private static String findBeginStyle(TokenWalker walker, String style) {
		while (walker.previous()) {
			final String tokenStyle = walker.getTokenStyle();
      if (tokenStyle=="SqlCommonKeyword") {
        String tokenText = walker.getTokenText();
        String blockOpener = blockOpener(tokenText);
        if (blockOpener !=null) {
          // The walker sits on the if or loop of an "end if" or "end loop" pair.
          if ((blockOpener==IF ||blockOpener==LOOP) && isPrecededByEnd(walker)) {//skip "end if" / "end loop"
            // Steps back to the end keyword so the recursive search starts before the pair.
            do {
              walker.previous();
            } while (walker.getTokenStyle() != "SqlCommonKeyword");
            String ret = findBeginStyle(walker, blockOpener);//try endIf or endLoop, not endBegin!
            if (ret==null) {
              return null;
            }
          } else if (style==null || style.equalsIgnoreCase(tokenText)) {
            return  tokenText;
          } else {
            return null;
          }
        } else if ("end".equalsIgnoreCase(tokenText)) {
          // getEndStyle restores the walker to this end, so the nested search starts just before
          // it.
          String endStyle = getEndStyle(walker);
          //skip the nested block closed by this end
          if (findBeginStyle(walker, endStyle)==null) {
            return null;
          }
        }
			}
		}
		return null;
	}


  //go forward and label as end if or end loop; walker position is restored
  public static String getEndStyle(TokenWalker walker) {
		int nextCount = 0;
		while (walker.next()) {
			nextCount++;

			if (!isIgnorable(walker)) {
				String retStyle;
        // Anything after end other than if or loop counts as BEGIN, including a non-keyword or the
        // end of input. For example, "end;" and "end my_proc" both close a begin.
        if (walker.getTokenStyle() == "SqlCommonKeyword") {
          String txt = walker.getTokenText();
          if ("if".equalsIgnoreCase(txt))
            retStyle = IF;
          else if ("loop".equalsIgnoreCase(txt))
            retStyle = LOOP;
          else
            retStyle = BEGIN;
        } else {
					retStyle = BEGIN;
				}
				previous(walker, nextCount);
				return retStyle;
			}
		}
		previous(walker, nextCount);
		return BEGIN;
	}	



	/**
	 * Returns the shared constant rather than the input text, which lets findBeginStyle compare
	 * the result to IF and LOOP by identity.
	 */
	public static String blockOpener(String tokenText) {
		return LOOP.equalsIgnoreCase(tokenText) ? LOOP
				: IF.equalsIgnoreCase(tokenText) ? IF
				: (BEGIN.equalsIgnoreCase(tokenText) ? BEGIN : null);
	}


  //move walker back N times
	private static void previous(TokenWalker walker, int n) {
		// Does nothing when n is zero or negative.
		while (--n >= 0) {
			walker.previous();
		}
	}

  //move walker forward N times
  private static void next(TokenWalker walker, int n) {
		while (--n >= 0) {
			walker.next();
		}
	}

}
