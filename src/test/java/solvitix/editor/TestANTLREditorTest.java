package solvitix.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.lang.reflect.Field;

import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;

import org.junit.Test;

import torn.editor.syntax.SyntaxDocument;

public class TestANTLREditorTest {

    static Object field(Object o, String name) throws Exception {
        Field f = TestANTLREditor.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void highlightsTypedJPalioAndEnablesUndo() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                TestANTLREditor editor = new TestANTLREditor();
                JEditorPane text = (JEditorPane) field(editor, "textComponent");
                Action undo = (Action) field(editor, "action_undo");
                SyntaxDocument doc = (SyntaxDocument) text.getDocument();
                assertTrue(doc.getTokenizer() instanceof JPalioSemanticTokenizer);
                assertFalse(undo.isEnabled());
                text.setCaretPosition(0);
                text.replaceSelection("<b>$*page.title</b>\n");
                assertEquals("PalioObjectInvoked", doc.getTokenWalkerForPosition(5).getTokenStyle());
                assertEquals(new Color(0x008000), StyleConstants.getForeground(doc.getCharacterElement(5).getAttributes()));
                assertTrue(undo.isEnabled());
                editor.dispose();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
