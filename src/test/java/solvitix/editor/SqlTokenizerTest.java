/*
 * Checks the SQL tokenizer on keywords, system functions, operators, operator words, data types,
 * strings with doubled quotes and both comment forms. A second test checks that a double quote
 * does not end a single-quoted string, and that a line takes the state passed in for it rather
 * than the state the tokenizer was left in by the line before.
 */
package solvitix.editor;

import static solvitix.editor.JPalioTokenizerTest.assertContains;
import static solvitix.editor.JPalioTokenizerTest.styles;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import solvitix.editor.features.SyntaxHighlightingFeature;
import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

public class SqlTokenizerTest {

    @Test
    public void tokenizesSqlKeywordsTypesFunctionsStringsAndComments() {
        // In 'a''b' the doubled quote is shown as quote tokens inside the string, which goes on to
        // the last quote.
        assertContains(styles("sqlLanguage", "SELECT id, COUNT(*) FROM t -- note\nWHERE name LIKE 'a''b' /* multi\n"
                + "line */ AND n IS NOT NULL; CREATE TABLE t (d DATE)\n"),
            "SELECT=SqlCommonKeyword id=SqlDefault ,=SqlDefault COUNT=SqlSystemFunctions (=SqlDefault *=SqlOperators",
            "FROM=SqlCommonKeyword t=SqlDefault -- note=SqlComment WHERE=SqlCommonKeyword",
            "LIKE=SqlOperatorsWords '=StringValue a=StringValue '=StringValue",
            "/*=SqlComment multi=SqlComment line=SqlComment */=SqlComment AND=SqlOperatorsWords",
            "NULL=SqlOtherWords", "DATE=SqlDataTypes");
    }

    @Test
    public void quotesCloseOnlyTheirOwnStringAndEachLineStartsFromTheLineBefore() {
        // a double quote in a string is text
        assertContains(styles("sqlLanguage", "select 'a\"b' from t\n"), "b=StringValue '=StringValue from=SqlCommonKeyword");
        Tokenizer tokenizer = SyntaxHighlightingFeature.getTokenizer("sqlLanguage");
        // Eight characters cover the whole line with its newline, leaving the tokenizer inside an
        // open comment.
        tokenizer.tokenizeLine(-1, "/* open\n".toCharArray(), 0, 8); // a line left in a comment
        char[] line = "x' from\n".toCharArray(); // then a line inside a string, as the editor retokenizes it
        // Passing the string state makes "x'" close the string, so "from" must be a keyword; the
        // last token, covering the line end, is skipped.
        TokenSet tokens = tokenizer.tokenizeLine(SqlLexicalTokenizer.SINGLE_QUOTE_SIMPLE_STRING_DEFAULT, line, 0, line.length);
        assertEquals("SqlCommonKeyword", tokenizer.getStyleName(tokens.getTokenType(tokens.getTokenCount() - 2)));
    }
}
