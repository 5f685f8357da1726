/*
 * Splits a character stream into four kinds of quote tokens: a backslash followed by a double or
 * single quote, and a bare double or single quote. nextToken drives the scan and runs mTokens with
 * backtracking switched on, so a failed match sets state.failed rather than throwing. The two
 * synpred methods let mTokens test which escape follows a backslash without consuming input. Any
 * other character, including a backslash not followed by a quote, is dropped.
 */
package solvitix.editor.grammar;

import org.antlr.runtime.CharStream;
import org.antlr.runtime.IntStream;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;

public class SimpleStringLexer extends Lexer {
    /**
     * Type codes written to state.type by the rule methods and carried by each emitted token; once
     * input runs out, nextToken returns Token.EOF_TOKEN instead.
     */
    public static final int EOF=-1;
    public static final int ESC_SINGLE_QUOTE=5;
    public static final int DOUBLE_QUOTE_CLOSE=6;
    public static final int ESC_DOUBLE_QUOTE=4;
    public static final int SINGLE_QUOTE_CLOSE=7;

    public void initLexer() { }
    public SimpleStringLexer() {}
    public SimpleStringLexer(CharStream input) {
        this(input, new RecognizerSharedState());
    }
    public SimpleStringLexer(CharStream input, RecognizerSharedState state) {
        super(input,state);
    }
    public String getGrammarFileName() { return "/home/user/workspace_InteliJ/torn/solvitix/src/solvitix/editor/grammar/SimpleStringLexer.g"; }

    // Tries each token speculatively; characters that start no token are skipped
    public Token nextToken() {
        // For input a\"b' successive calls return ESC_DOUBLE_QUOTE (4), then SINGLE_QUOTE_CLOSE
        // (7), then EOF_TOKEN, with a and b skipped along the way.
        while (input.LA(1) != CharStream.EOF) {
            // Per-token state is reset so that the emitted token records where this attempt
            // started: the current index, line and column.
            state.token = null;
            state.channel = Token.DEFAULT_CHANNEL;
            state.tokenStartCharIndex = input.index();
            state.tokenStartCharPositionInLine = input.getCharPositionInLine();
            state.tokenStartLine = input.getLine();
            state.text = null;
            try {
                int m = input.mark();
                // At depth 1, match and mTokens report a mismatch by setting state.failed and
                // returning, so a stray character reaches the skip branch below instead of raising
                // an exception.
                state.backtracking=1;
                state.failed=false;
                mTokens();
                state.backtracking=0;
                if ( state.failed ) {
                    // Rewinding to the mark and then consuming exactly one character skips the
                    // unmatched character; without the consume the loop would retry the same
                    // position forever.
                    input.rewind(m);
                    input.consume();
                }
                else {
                    // emit builds the token from the start fields set above and from the type and
                    // channel stored by the rule method that matched.
                    emit();
                    return state.token;
                }
            }
            catch (RecognitionException re) {
                reportError(re);
                recover(re);
            }
        }
        // Reached once input is exhausted, including when only skipped characters remained.
        return Token.EOF_TOKEN;
    }

    public void memoize(IntStream input, int ruleIndex, int ruleStartIndex) {
        // nextToken already runs at depth 1, so memoization applies only inside the synpred
        // checks, which raise the depth to 2.
        if ( state.backtracking>1 ) super.memoize(input, ruleIndex, ruleStartIndex);
    }

    public boolean alreadyParsedRule(IntStream input, int ruleIndex) {
        // Below depth 2 no rule is treated as already parsed, matching the memoize condition
        // above.
        if ( state.backtracking>1 ) return super.alreadyParsedRule(input, ruleIndex);
        return false;
    }

    // $ANTLR start "ESC_DOUBLE_QUOTE"
    public final void mESC_DOUBLE_QUOTE() throws RecognitionException {
        try {
            int _type = ESC_DOUBLE_QUOTE;
            int _channel = DEFAULT_TOKEN_CHANNEL;
            {
            // Both characters must match in order; a failure on either returns at once with
            // state.failed set and no type recorded.
            match('\\'); if (state.failed) return ;

            match('\"'); if (state.failed) return ;



            }

            // The type and channel are stored only after the full match, so a partial match never
            // labels a token.
            state.type = _type;
            state.channel = _channel;
        }
        finally {
        }
    }
    // $ANTLR end "ESC_DOUBLE_QUOTE"

    // $ANTLR start "ESC_SINGLE_QUOTE"
    public final void mESC_SINGLE_QUOTE() throws RecognitionException {
        try {
            int _type = ESC_SINGLE_QUOTE;
            int _channel = DEFAULT_TOKEN_CHANNEL;
            {
            match('\\'); if (state.failed) return ;

            match('\''); if (state.failed) return ;



            }

            state.type = _type;
            state.channel = _channel;
        }
        finally {
        }
    }
    // $ANTLR end "ESC_SINGLE_QUOTE"

    // $ANTLR start "DOUBLE_QUOTE_CLOSE"
    public final void mDOUBLE_QUOTE_CLOSE() throws RecognitionException {
        try {
            int _type = DOUBLE_QUOTE_CLOSE;
            int _channel = DEFAULT_TOKEN_CHANNEL;
            {
            match('\"'); if (state.failed) return ;

            }

            state.type = _type;
            state.channel = _channel;
        }
        finally {
        }
    }
    // $ANTLR end "DOUBLE_QUOTE_CLOSE"

    // $ANTLR start "SINGLE_QUOTE_CLOSE"
    public final void mSINGLE_QUOTE_CLOSE() throws RecognitionException {
        try {
            int _type = SINGLE_QUOTE_CLOSE;
            int _channel = DEFAULT_TOKEN_CHANNEL;
            {
            match('\''); if (state.failed) return ;

            }

            state.type = _type;
            state.channel = _channel;
        }
        finally {
        }
    }
    // $ANTLR end "SINGLE_QUOTE_CLOSE"

    public void mTokens() throws RecognitionException {
        int alt1=4;
        // The first lookahead character decides the rule; a backslash needs a second character, so
        // it is resolved by the syntactic predicates.
        switch ( input.LA(1) ) {
        case '\\':
            {
            int LA1_1 = input.LA(2);

            // The escaped double quote is tried before the escaped single quote; each predicate is
            // a dry run that leaves the input position unchanged.
            if ( (synpred1_SimpleStringLexer()) ) {
                alt1=1;
            }
            else if ( (synpred2_SimpleStringLexer()) ) {
                alt1=2;
            }
            else {
                // A backslash followed by anything else, or by end of input, fails here, and
                // nextToken then drops the backslash.
                if (state.backtracking>0) {state.failed=true; return ;}
                NoViableAltException nvae =
                    new NoViableAltException("", 1, 1, input);

                throw nvae;
            }
            }
            break;
        case '\"':
            {
            alt1=3;
            }
            break;
        case '\'':
            {
            alt1=4;
            }
            break;
        default:
            // Any character other than a backslash or a quote fails; the exception is thrown only
            // when backtracking is 0.
            if (state.backtracking>0) {state.failed=true; return ;}
            NoViableAltException nvae =
                new NoViableAltException("", 1, 0, input);

            throw nvae;
        }

        // Runs the chosen rule for real, this time consuming its characters.
        switch (alt1) {
            case 1 :
                {
                mESC_DOUBLE_QUOTE(); if (state.failed) return ;

                }
                break;
            case 2 :
                {
                mESC_SINGLE_QUOTE(); if (state.failed) return ;

                }
                break;
            case 3 :
                {
                mDOUBLE_QUOTE_CLOSE(); if (state.failed) return ;

                }
                break;
            case 4 :
                {
                mSINGLE_QUOTE_CLOSE(); if (state.failed) return ;

                }
                break;

        }

    }

    // $ANTLR start synpred1_SimpleStringLexer
    public final void synpred1_SimpleStringLexer_fragment() throws RecognitionException {   
        {
        mESC_DOUBLE_QUOTE(); if (state.failed) return ;

        }
    }
    // $ANTLR end synpred1_SimpleStringLexer

    // $ANTLR start synpred2_SimpleStringLexer
    public final void synpred2_SimpleStringLexer_fragment() throws RecognitionException {   
        {
        mESC_SINGLE_QUOTE(); if (state.failed) return ;

        }
    }
    // $ANTLR end synpred2_SimpleStringLexer

    public final boolean synpred2_SimpleStringLexer() {
        // Raising the depth keeps match in fail-flag mode and enables memoize; the mark lets the
        // input be restored whatever the fragment consumed.
        state.backtracking++;
        int start = input.mark();
        try {
            synpred2_SimpleStringLexer_fragment(); // can never throw exception
        } catch (RecognitionException re) {
            System.err.println("impossible: "+re);
        }
        // The result is read before failed is cleared, so the predicate's outcome does not leak
        // into the caller's state.
        boolean success = !state.failed;
        input.rewind(start);
        state.backtracking--;
        state.failed=false;
        return success;
    }
    public final boolean synpred1_SimpleStringLexer() {
        // Same dry-run pattern as synpred2, testing for a backslash followed by a double quote.
        state.backtracking++;
        int start = input.mark();
        try {
            synpred1_SimpleStringLexer_fragment(); // can never throw exception
        } catch (RecognitionException re) {
            System.err.println("impossible: "+re);
        }
        boolean success = !state.failed;
        input.rewind(start);
        state.backtracking--;
        state.failed=false;
        return success;
    }


 

}
