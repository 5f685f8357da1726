/*
 * Tokenizes a Groovy snippet with the "javaLanguage" tokenizer and checks that a block comment and
 * a double-quoted string spanning two lines keep their styles on the next line, that a single
 * quote inside such a string stays string text, and that "int2" splits into plain text instead of
 * a keyword.
 */
package solvitix.editor;

import static solvitix.editor.JPalioTokenizerTest.assertContains;
import static solvitix.editor.JPalioTokenizerTest.styles;

import org.junit.Test;

public class GroovyTokenizerTest {

    @Test
    public void tokenizesGroovyWithStringsAndCommentsOverLines() {
        assertContains(styles("javaLanguage", "/* A class\n   over lines */\npublic class Name { // line\n"
                + "    String s = \"it's\ntwo lines\"; int2 x\n  String q = \"a ' b\"; return q\n}\n"),
            "/*=JavaComment A class=JavaComment over lines=JavaComment */=JavaComment public=JavaKeyword class=JavaKeyword",
            "Name=JavaDefault {=JavaDefault // line=JavaComment String=JavaDefault",
            "\"=StringValue it=StringDefault '=StringDefault s=StringDefault two lines=StringDefault \"=StringValue",
            ";=JavaDefault int=JavaDefault 2=JavaDefault", "b=StringDefault \"=StringValue ;=JavaDefault return=JavaKeyword");
    }
}
