/*
 * Checks text rules on a JTextArea whose SyntaxDocument uses a stub tokenizer that marks letters
 * between '<' and '>' as HtmlTag: Enter keeping the indentation until that is switched off, Tab
 * filling spaces to the next stop, the Home key alternating between text and line start, shifting
 * and jPALIO commenting of selected lines, and case conversion limited to tokens of chosen styles.
 */
package solvitix.editor.features;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.StyleContext;

import org.junit.Test;

import solvitix.editor.EmptyTokenizer;

import torn.editor.syntax.SyntaxDocument;
import torn.editor.syntax.TokenSet;
import torn.prefs.Preferences;

public class TextRulesTest {

    private static JTextArea editor(String text) {
        JTextArea area = new JTextArea();
        area.setDocument(new SyntaxDocument(new StyleContext(), new EmptyTokenizer() {
            // letters inside < > are HtmlTag
            public TokenSet tokenizeLine(int last, char[] chars, int offset, int length) {
                boolean tag = false;
                for (int i = offset; i < offset + length; i++) {
                    addToken(1, tag && Character.isLetter(chars[i]) ? 1 : 0);
                    // For "<b>", '<' sets tag, 'b' gets type 1 and '>' clears it; the '<' and '>'
                    // themselves stay type 0.
                    tag = chars[i] == '<' || tag && chars[i] != '>';
                }
                return getTokens();
            }

            public String getStyleName(int type) {
                return type == 1 ? "HtmlTag" : "Default";
            }
        }));
        area.setText(text);
        return area;
    }

    /**
     * Runs the action installed in the area's action map, as its key binding would.
     */
    private static void perform(JTextArea area, String action) {
        area.getActionMap().get(action).actionPerformed(new ActionEvent(area, 0, null));
    }

    @Test
    public void enterKeepsTheIndentationWhileSwitchedOn() {
        // No value is set, so the first Enter shows that the indentation is kept unless switched
        // off.
        Preferences misc = new Preferences();
        JTextArea area = editor(" \tif\nx");
        IndentationFeature.install(area, misc, null);
        // Offset 4 is after "if"; the new line gets the leading " \t" of the line above.
        area.setCaretPosition(4);
        perform(area, DefaultEditorKit.insertBreakAction);
        assertEquals(" \tif\n \t\nx", area.getText());
        misc.put("auto-indent-enabled", false);
        // Offset 7 is after the copied indentation on the second line; with auto-indent off only a
        // newline goes in.
        area.setCaretPosition(7);
        perform(area, DefaultEditorKit.insertBreakAction);
        assertEquals(" \tif\n \t\n\nx", area.getText());
    }

    @Test
    public void tabGoesToTheNextStopInSpaces() {
        Preferences misc = new Preferences();
        misc.put("replace-tabs-with-spaces", true);
        JTextArea area = editor("\tab");
        ReplaceTabsWithSpacesFeature.install(area, misc, null);
        // The caret is at the end of "\tab"; counting the tab to column 4, it stands at column 6,
        // so two spaces reach the next stop at 8.
        area.setCaretPosition(3);
        perform(area, DefaultEditorKit.insertTabAction);
        assertEquals("\tab  ", area.getText());
    }

    @Test
    public void homeAlternatesBetweenTextStartAndLineStart() {
        JTextArea area = editor("a\n   x = 1");
        SmartHomeKeyFeature.install(area, new Preferences(), null);
        // Offset 8 is after "=" in "   x = 1"; the first Home goes to "x" at 5, the second to the
        // line start at 2.
        area.setCaretPosition(8);
        perform(area, DefaultEditorKit.beginLineAction);
        assertEquals(5, area.getCaretPosition());
        perform(area, DefaultEditorKit.beginLineAction);
        assertEquals(2, area.getCaretPosition());
    }

    @Test
    public void shiftAndCommentTheSelectedLines() {
        JTextArea area = editor("a\nb\nc");
        // Offsets 0 to 3 touch the lines "a" and "b"; "c" is not shifted.
        area.select(0, 3);
        AutomatedTextManagement.shiftLineRight(area);
        assertEquals("\ta\n\tb\nc", area.getText());
        area.select(0, 5);
        AutomatedTextManagement.shiftLineLeft(area);
        assertEquals("a\nb\nc", area.getText());
        // The first call adds "$//" to both lines; the second, on lines already commented, takes
        // it off.
        area.select(0, 3);
        AutomatedTextManagement.comment(area);
        assertEquals("$//a\n$//b\nc", area.getText());
        area.select(0, 6);
        AutomatedTextManagement.comment(area);
        assertEquals("a\nb\nc", area.getText());
        // Offsets 2 to 5 span "b\nc", so the block comment opens before "b" and closes after "c".
        area.select(2, 5);
        AutomatedTextManagement.commentBlock(area);
        assertEquals("a\n$/*b\nc$*/", area.getText());
    }

    @Test
    public void caseChangesOnlyInTokensOfTheStyles() {
        JTextArea area = editor("<b>bold</b>");
        StyleContext styles = new StyleContext();
        JMenu menu = (JMenu) ContextSensitiveTextConversionFeature.createMenu("HTML", new javax.swing.text.Style[]{styles.addStyle("HtmlTag", null)});
        // The first menu item upper-cases; only "b" in the tags is HtmlTag, so "bold" between them
        // stays as it is.
        menu.getItem(0).getAction().actionPerformed(new ActionEvent(area, 0, null));
        assertEquals("<B>bold</B>", area.getText());
    }
}
