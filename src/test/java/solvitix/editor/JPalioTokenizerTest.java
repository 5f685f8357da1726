/*
 * Holds the helpers the tokenizer tests share and the jPALIO test. styles feeds a document to a
 * named tokenizer line by line, passing the type of the last token of each line into the next as
 * the editor does, and renders every non-blank token as "text=Style". assertContains requires each
 * expected run in that rendering. The test covers HTML tags and attributes, jPALIO comments,
 * variables, methods, operators, type casts and invoked objects, and JavaScript inside script
 * tags.
 */
package solvitix.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.antlr.runtime.Token;
import org.junit.Test;

import solvitix.editor.features.SyntaxHighlightingFeature;
import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

public class JPalioTokenizerTest {

    /** Tokenizes line by line as the editor does; answers "text=Style" for each token that is not blank. */
    static String styles(String language, String doc) {
        Tokenizer tokenizer = SyntaxHighlightingFeature.getTokenizer(language);
        char[] text = doc.toCharArray();
        StringBuilder out = new StringBuilder();
        // -1 is the state in which the first line starts.
        int lastType = -1;
        for (int start = 0, end; start < text.length; start = end) {
            // Each line includes its newline, so every test text must end with "\n"; for "a\nb\n"
            // the lines are 0 to 2 and 2 to 4.
            end = doc.indexOf('\n', start) + 1;
            TokenSet tokens = tokenizer.tokenizeLine(lastType, text, start, end - start);
            // The tokens must cover the whole line, newline included, so no character is left
            // without a style.
            assertEquals(end - start, tokens.getTokenEndOffset(tokens.getTokenCount() - 1));
            for (int i = 0; i < tokens.getTokenCount(); i++) {
                // After the loop this holds the type of the line's last token, the state the next
                // line starts from.
                lastType = tokens.getTokenType(i);
                // Token offsets count from the line start; trimming drops whitespace-only tokens,
                // so spacing in the text does not matter.
                String token = doc.substring(start + tokens.getTokenStartOffset(i), start + tokens.getTokenEndOffset(i)).trim();
                if (!token.isEmpty())
                    out.append(token).append('=').append(tokenizer.getStyleName(lastType)).append(' ');
            }
        }
        return out.toString();
    }

    static void assertContains(String styles, String... parts) {
        for (String part : parts)
            assertTrue(part + " in " + styles, styles.contains(part + " "));
    }

    @Test
    public void tokenizesJPalioWithHtmlScriptsAndComments() {
        assertContains(styles("palioLanguage", "<table width=\"100%\">\n$// a comment\n$/* a comment\nover lines $*/\n"
                + "<b>$x $@local</b>\n$if($==($x, (Long)null), {\n  <a href=\"$*object.code($@id)\">$palio.object(\"a.b\")</a>\n})\n"
                + "<script type=\"text/javascript\">\n  var n = 10; /* js\n  comment */\n</script>\n<script>var x; // c</script>\n<p>\n"),
            "<=TagMarker table=HtmlTag width=HtmlAttribute ==HtmlDefault \"=StringValue 100%=StringDefault \"=StringValue >=TagMarker",
            "$// a comment=PalioComment $/*=PalioComment a comment=PalioComment over lines $*/=PalioComment",
            "<=TagMarker b=HtmlTag >=TagMarker $x=PalioGlobalVariable $@local=PalioLocalVariable </=TagMarker b=HtmlTag",
            "$if(=PalioMethod $==(=PalioOperator $x=PalioGlobalVariable ,=SuperJPalioDefault (Long)=PalioTypes",
            "href=HtmlAttribute ==HtmlDefault \"=StringValue $*object.code=PalioObjectInvoked (=PalioDefault $@id=PalioLocalVariable",
            "$palio.object(=PalioMethod \"=StringValue a.b=StringDefault \"=StringValue )=PalioDefault </=TagMarker a=HtmlTag",
            "}=PalioDefault )=PalioDefault <script=JavaScriptDefault",
            "var=JavaScriptKeyword n=JavaScriptDefault",
            "/*=JavaScriptComment js=JavaScriptComment comment=JavaScriptComment */=JavaScriptComment </script>=JavaScriptDefault",
            "// c=JavaScriptComment </script>=JavaScriptDefault <=TagMarker p=HtmlTag");
        assertEquals(Token.EOF, Token.EOF_TOKEN.getType()); // the lexers' shared end of input keeps its type
    }
}
