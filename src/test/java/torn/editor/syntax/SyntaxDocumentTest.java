package torn.editor.syntax;

import static org.junit.Assert.assertEquals;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.junit.Test;

import solvitix.editor.GroovySemanticTokenizer;
import torn.editor.undo.UndoRedoManager;

public class SyntaxDocumentTest {

    /** One letter per character: the style of its text (K JavaKeyword, C JavaComment, . other). */
    private static String styles(SyntaxDocument doc) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < doc.getLength(); i++) {
            Style style = (Style) doc.getCharacterElement(i).getAttributes().getAttribute(StyleConstants.ResolveAttribute);
            out.append(style.getName().equals("JavaKeyword") ? 'K' : style.getName().equals("JavaComment") ? 'C' : '.');
        }
        return out.toString();
    }

    @Test
    public void aCommentOpenedOnOneLineRestylesTheNextLinesAndUndoRestoresThem() throws Exception {
        StyleContext styles = new StyleContext();
        for (String name : new String[] { "Default", "JavaDefault", "JavaComment", "JavaKeyword" })
            styles.addStyle(name, null);
        SyntaxDocument doc = new SyntaxDocument(styles, new GroovySemanticTokenizer());
        UndoRedoManager undo = new UndoRedoManager();
        doc.addUndoableEditListener(undo);
        doc.insertString(0, "int a;\nint b;\nint c;\n", null);
        assertEquals("KKK....KKK....KKK....", styles(doc));
        doc.insertString(7, "/*", null);
        assertEquals("KKK....CCCCCCCCCCCCCCCC", styles(doc));
        doc.insertString(16, "*/", null);
        assertEquals("KKK....CCCCCCCCCCCKKK....", styles(doc));
        assertEquals("JavaComment", doc.getTokenInfoForPosition(16).getTokenStyle());
        undo.undo();
        undo.undo();
        assertEquals("KKK....KKK....KKK....", styles(doc));
        assertEquals("JavaKeyword", doc.getTokenInfoForPosition(15).getTokenStyle());
        undo.redo();
        assertEquals("KKK....CCCCCCCCCCCCCCCC", styles(doc));
    }
}
