/*
 * Drives a TestANTLREditor on the Swing thread through its private fields textComponent,
 * action_undo and action_redo, read by reflection. One test types jPALIO and checks the token
 * style, the colour the characters get, that undo becomes enabled, and where redo leaves the
 * caret. The other types key by key in the middle of a document and requires the highlighting
 * after each key to equal that of the same text inserted whole from the top.
 */
package solvitix.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.lang.reflect.Field;

import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import org.junit.Test;

import torn.editor.syntax.SyntaxDocument;

public class TestANTLREditorTest {

    /**
     * The field is looked up on TestANTLREditor, so o must be such an editor; setAccessible opens
     * private fields.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = TestANTLREditor.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void highlightsTypedJPalioAndEnablesUndo() throws Exception {
        // Components are made and changed on the event dispatch thread; a failure is rethrown
        // unchecked so invokeAndWait passes it on to the test.
        SwingUtilities.invokeAndWait(() -> {
            try {
                TestANTLREditor editor = new TestANTLREditor();
                JEditorPane text = (JEditorPane) field(editor, "textComponent");
                Action undo = (Action) field(editor, "action_undo");
                SyntaxDocument doc = (SyntaxDocument) text.getDocument();
                assertTrue(doc.getTokenizer() instanceof JPalioSemanticTokenizer);
                // A new document has no history yet.
                assertFalse(undo.isEnabled());
                text.setCaretPosition(0);
                text.replaceSelection("<b>$*page.title</b>\n");
                // Offset 5 is the "p" of "$*page.title", after "<b>$*" at offsets 0 to 4.
                assertEquals("PalioObjectInvoked", doc.getTokenWalkerForPosition(5).getTokenStyle());
                // The style's colour must reach the character attributes, not only the token type.
                assertEquals(new Color(0x008000), StyleConstants.getForeground(doc.getCharacterElement(5).getAttributes()));
                assertTrue(undo.isEnabled());
                // Offset 4 is between "$" and "*"; undo removes the "Q" and redo puts it back,
                // leaving the caret after it at 5.
                text.setCaretPosition(4);
                text.replaceSelection("Q");
                undo.actionPerformed(null);
                ((Action) field(editor, "action_redo")).actionPerformed(null);
                assertEquals(5, text.getCaretPosition()); // after the redone letter, where the typing left it
                editor.dispose();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Types key by key; after each key the styles are those of the same text read from the top. */
    static void typeAndCompare(JEditorPane text, String keys) throws Exception {
        SyntaxDocument doc = (SyntaxDocument) text.getDocument();
        for (char c : keys.toCharArray()) {
            text.replaceSelection(String.valueOf(c));
            // The styles are taken right after the key; then the whole text is removed and
            // inserted again, so the tokenizer reads it from the top.
            String typed = styles(doc), all = doc.getText(0, doc.getLength());
            int caret = text.getCaretPosition();
            doc.remove(0, doc.getLength());
            doc.insertString(0, all, null);
            // The styles after typing serve as the failure message, so a failure shows both
            // renderings.
            assertEquals(all, styles(doc), typed);
            // Reinserting the text moves the caret, so it is put back before the next key.
            text.setCaretPosition(caret);
        }
    }

    /** The style of each character, as the editor shows it. */
    static String styles(SyntaxDocument doc) {
        StringBuilder styles = new StringBuilder();
        for (int i = 0; i < doc.getLength(); i++)
            styles.append(((Style) doc.getCharacterElement(i).getAttributes().getResolveParent()).getName()).append(' ');
        return styles.toString();
    }

    @Test
    public void textTypedInTheMiddleIsHighlightedAsReadFromTheTop() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                TestANTLREditor editor = new TestANTLREditor();
                JEditorPane text = (JEditorPane) field(editor, "textComponent");
                SyntaxDocument doc = (SyntaxDocument) text.getDocument();
                doc.insertString(0, "<html>\n<body>\n$if($x, {\n<p a=\"x\">y</p>\n})\n</body>\n</html>\n", null);
                // "<html>\n" takes seven characters and "<body>" six, so 13 is before the newline
                // of the body line.
                text.setCaretPosition(13); // the end of the <body> line
                typeAndCompare(text, "\n<script>");
                // The closing tag is inserted directly, as the editor's auto-completion would add
                // it, not typed key by key.
                doc.insertString(text.getCaretPosition(), "</script>", null); // the closing tag the editor adds
                typeAndCompare(text, "\n/* c\nd */ var x = \"js\";");
                editor.dispose();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
