package torn.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextArea;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.junit.Test;

import torn.editor.autotext.HTMLTagCloser;
import torn.editor.common.Fragment;
import torn.editor.marker.BracketMarkAreaSelector;
import torn.editor.transform.TextTransformFactory;
import torn.editor.undo.UndoRedoManager;

public class EditingRulesTest {

    private static Document doc(String text) throws Exception {
        Document doc = new PlainDocument();
        doc.insertString(0, text, null);
        return doc;
    }

    @Test
    public void bracketMarkerFindsTheMatchingBracketOverNestedOnes() throws Exception {
        Document doc = doc("$if(a, {(b)[c]}, d)");
        BracketMarkAreaSelector brackets = new BracketMarkAreaSelector();
        assertEquals(18, brackets.getFragmentToMark(doc, 4).getStartOffset()); // after "("
        assertEquals(3, brackets.getFragmentToMark(doc, 18).getStartOffset()); // before ")"
        assertEquals(14, brackets.getFragmentToMark(doc, 7).getStartOffset());
        assertNull(brackets.getFragmentToMark(doc("(a"), 1));
        assertNull(brackets.getFragmentToMark(doc, 5));
    }

    private static String typeGreaterThan(String before) throws Exception {
        JTextArea area = new JTextArea(before + ">");
        area.setCaretPosition(before.length() + 1);
        new HTMLTagCloser().charTyped(area, '>');
        return area.getText() + "|" + area.getCaretPosition();
    }

    @Test
    public void typingTheEndOfAnOpeningTagClosesIt() throws Exception {
        assertEquals("x <b></b>|5", typeGreaterThan("x <b"));
        assertEquals("<td class=\"a>b\"></td>|16", typeGreaterThan("<td class=\"a>b\""));
        assertEquals("<br>|4", typeGreaterThan("<br"));
        assertEquals("<b></b>|7", typeGreaterThan("<b></b"));
        assertEquals("$<(a, b)>|9", typeGreaterThan("$<(a, b)"));
    }

    @Test
    public void transformsChangeTheCaseOfTheFragment() throws Exception {
        Document doc = doc("say hELLO wORLD");
        Fragment f = TextTransformFactory.capitalizeTransform().transformText(doc, new Fragment(4, 11));
        assertEquals("say Hello World", doc.getText(0, doc.getLength()));
        assertEquals(15, f.getEndOffset());
        TextTransformFactory.upperCaseTransform().transformText(doc, new Fragment(0, 3));
        TextTransformFactory.lowerCaseTransform().transformText(doc, new Fragment(4, 5));
        assertEquals("SAY hello World", doc.getText(0, doc.getLength()));
    }

    @Test
    public void undoAndRedoAreEnabledOnlyWithSomethingToUndoOrRedo() throws Exception {
        Document doc = doc("");
        UndoRedoManager undo = new UndoRedoManager();
        final int[] changes = { 0 };
        undo.addChangeListener(e -> changes[0]++);
        doc.addUndoableEditListener(undo);
        assertFalse(undo.canUndo());
        doc.insertString(0, "a", null);
        assertTrue(undo.canUndo() && !undo.canRedo());
        undo.undo();
        assertTrue(!undo.canUndo() && undo.canRedo());
        undo.undo(); // nothing more: no error
        undo.redo();
        assertEquals("a", doc.getText(0, 1));
        assertEquals(3, changes[0]);
    }
}
