package solvitix.editor;

import static solvitix.editor.JPalioTokenizerTest.assertContains;
import static solvitix.editor.JPalioTokenizerTest.styles;

import org.junit.Test;

public class SqlTokenizerTest {

    @Test
    public void tokenizesSqlKeywordsTypesFunctionsStringsAndComments() {
        assertContains(styles("sqlLanguage", "SELECT id, COUNT(*) FROM t -- note\nWHERE name LIKE 'a''b' /* multi\n"
                + "line */ AND n IS NOT NULL; CREATE TABLE t (d DATE)\n"),
            "SELECT=SqlCommonKeyword id=SqlDefault ,=SqlDefault COUNT=SqlSystemFunctions (=SqlDefault *=SqlOperators",
            "FROM=SqlCommonKeyword t=SqlDefault -- note=SqlComment WHERE=SqlCommonKeyword",
            "LIKE=SqlOperatorsWords '=StringValue a=StringValue '=StringValue",
            "/*=SqlComment multi=SqlComment line=SqlComment */=SqlComment AND=SqlOperatorsWords",
            "NULL=SqlOtherWords", "DATE=SqlDataTypes");
    }
}
