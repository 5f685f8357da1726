package solvitix.editor.grammar;

import org.antlr.runtime.BaseRecognizer;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.IntStream;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;

public class PalioMultilineCommentLexer extends Lexer {
    public static final int PALIO_MULTILINE_COMMENT_CLOSE=4;
    public static final int EOF=-1;


    public void initLexer() { }

    public PalioMultilineCommentLexer() {;} 
    public PalioMultilineCommentLexer(CharStream input) {
        this(input, new RecognizerSharedState());
    }
    public PalioMultilineCommentLexer(CharStream input, RecognizerSharedState state) {
        super(input,state);

    }
    public String getGrammarFileName() { return "/home/user/workspace_InteliJ/torn/solvitix/src/solvitix/editor/grammar/PalioMultilineCommentLexer.g"; }

    // $ANTLR start "PALIO_MULTILINE_COMMENT_CLOSE"
    public final void mPALIO_MULTILINE_COMMENT_CLOSE() throws RecognitionException {
        try {
            int _type = PALIO_MULTILINE_COMMENT_CLOSE;
            int _channel = BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
            // D:\\AppDev\\jdesigner\\src\\jdesigner\\editor\\grammar\\PalioMultilineCommentLexer.g:8:31: ( ( options {greedy=false; } : . )* '$*/' )
            // D:\\AppDev\\jdesigner\\src\\jdesigner\\editor\\grammar\\PalioMultilineCommentLexer.g:8:34: ( options {greedy=false; } : . )* '$*/'
            {
                // D:\\AppDev\\jdesigner\\src\\jdesigner\\editor\\grammar\\PalioMultilineCommentLexer.g:8:34: ( options {greedy=false; } : . )*
                loop1:
                do {
                    int alt1=2;
                    int LA1_0 = input.LA(1);

                    if ( (LA1_0=='$') ) {
                        int LA1_1 = input.LA(2);

                        if ( (LA1_1=='*') ) {
                            int LA1_3 = input.LA(3);

                            if ( (LA1_3=='/') ) {
                                alt1=2;
                            }
                            else if ( ((LA1_3>='\u0000' && LA1_3<='.')||(LA1_3>='0' && LA1_3<='\uFFFF')) ) {
                                alt1=1;
                            }


                        }
                        else if ( ((LA1_1>='\u0000' && LA1_1<=')')||(LA1_1>='+' && LA1_1<='\uFFFF')) ) {
                            alt1=1;
                        }


                    }
                    else if ( ((LA1_0>='\u0000' && LA1_0<='#')||(LA1_0>='%' && LA1_0<='\uFFFF')) ) {
                        alt1=1;
                    }


                    switch (alt1) {
                        case 1 :
                            // D:\\AppDev\\jdesigner\\src\\jdesigner\\editor\\grammar\\PalioMultilineCommentLexer.g:8:62: .
                            {
                            matchAny(); if (state.failed) return ;

                            }
                            break;

                        default :
                            break loop1;
                    }
                } while (true);


                match("$*/"); if (state.failed) return ;



            }

            state.type = _type;
            state.channel = _channel;
        }
        finally {
        }
    }
    // $ANTLR end "PALIO_MULTILINE_COMMENT_CLOSE"

    public void mTokens() throws RecognitionException {
        // D:\\AppDev\\jdesigner\\src\\jdesigner\\editor\\grammar\\PalioMultilineCommentLexer.g:1:8: ( PALIO_MULTILINE_COMMENT_CLOSE )
        // D:\\AppDev\\jdesigner\\src\\jdesigner\\editor\\grammar\\PalioMultilineCommentLexer.g:1:10: PALIO_MULTILINE_COMMENT_CLOSE
        {
            mPALIO_MULTILINE_COMMENT_CLOSE(); if (state.failed) return ;


        }


    }
 // $ANTLR end "Tokens" 

	
	 public Token nextToken() {
 				while(input.LA(1)!=EOF) {
 					state.token =null;
 					state.channel = Token.DEFAULT_CHANNEL;
 					state.tokenStartCharIndex = input.index();
 					state.tokenStartCharPositionInLine = input.getCharPositionInLine();
 					state.tokenStartLine = input.getLine();
 					state.text = null;        
 					try {
 						int m = input.mark();
 						state.backtracking=1; 
 						state.failed=false;
 						mTokens();
            state.backtracking=0;

            if ( state.failed ) {
                input.rewind(m);
                input.consume();
            } else {
                emit();
                return state.token;
            }
         }
          catch (RecognitionException re) {
              // shouldn't happen in backtracking mode, but...
              reportError(re);
              recover(re);
          }
      }
		return Token.EOF_TOKEN;
	 }
 

  @Override
  public void memoize(IntStream input,
            int ruleIndex,
            int ruleStartIndex)
 {
		if ( state.backtracking>1 )
			super.memoize(input, ruleIndex, ruleStartIndex);
 
  }

  @Override
  public boolean alreadyParsedRule(IntStream input, int ruleIndex) {
		if ( state.backtracking>1 )
			return super.alreadyParsedRule(input, ruleIndex);
		return false;
  } 
}
