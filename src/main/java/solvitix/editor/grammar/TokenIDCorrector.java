/*
 * Defines fixed base offsets spaced STEP (2000) apart, from 0 for FastIDCorrector to 26000 for
 * StringIDCorrector, so each named offset owns a separate block of 2000 values.
 */
package solvitix.editor.grammar;

public class TokenIDCorrector {
    public static final int STEP = 2000;

    public static final int FastIDCorrector = STEP * 0;
    public static final int HtmlIDCorrector = STEP * 1;
    public static final int JavaIDCorrector = STEP * 2;
    public static final int PalioMultilineCommentIDCorrector = STEP * 3;
    public static final int PalioParameterIDCorrector = STEP * 4;
    public static final int SuperJPalioIDCorrector = STEP * 5;
    public static final int JavaScriptIDCorrector = STEP * 6;
    public static final int JavaMultilineCommentIDCorrector = STEP * 7;
    public static final int JavaScriptMultilineCommentIDCorrector = STEP * 8;
    public static final int SqlIDCorrector = STEP * 9;
    public static final int SqlMultilineCommentIDCorrector = STEP * 10;
    public static final int SimpleStringIDCorrector = STEP * 11;
    public static final int SuperJPalioMultilineCommentIDCorrector = STEP * 12;
    public static final int StringIDCorrector = STEP * 13;

    /**
     * Derived from the last offset rather than hard-coded: 26000 / 2000 = 13, plus 1 gives 14,
     * times 2000 gives 28000, the start of the first unused block.
     */
    public static final int AllIDCorrector = STEP * (StringIDCorrector / STEP + 1);
}
