package solvitix.editor.features;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;

import solvitix.util.Language;

import torn.dynamic.Dynamic;
import torn.dynamic.StaticInvocation;
import torn.editor.common.SegmentCache;
import torn.editor.syntax.SyntaxDocument;
import torn.editor.syntax.TokenInfo;
import torn.gui.GenericAction;
import torn.util.Property;
import torn.util.ResourceManager;

public class AutomatedTextManagement {

    // ==============================
    // === LINE TRANSFORMATION ======
    // ==============================
    static abstract class LineTransformer {
        /**
         * Called once per affected line; text is a shared scratch Segment that the implementation
         * fills itself, and lineno is the element index in the document's default root element.
         */
        public abstract void transformLine(Segment text, int lineno, Document doc, Element lineElement) throws BadLocationException;
    }

    /**
     * With a read-only component this returns before touching the document.
     */
    private static void transformSelectedLines(JTextComponent target, LineTransformer transformer) {
        if (!target.isEditable())
            return;

        int selStart = target.getSelectionStart();
        int selEnd = target.getSelectionEnd();
        Document doc = target.getDocument();
        Element root = doc.getDefaultRootElement();
        Segment text = SegmentCache.getSegment();
        try {
            if (selEnd > selStart) {
                int startIx = root.getElementIndex(selStart);
                int endIx = root.getElementIndex(selEnd);
                // Each line element is fetched again on every pass, so its offsets already reflect
                // the edits made to earlier lines.
                for (int i = startIx; i <= endIx; i++) {
                    Element lineElement = root.getElement(i);
                    transformer.transformLine(text, i, doc, lineElement);
                }
            } else {
                int ix = root.getElementIndex(target.getCaretPosition());
                Element lineElement = root.getElement(ix);
                transformer.transformLine(text, ix, doc, lineElement);
            }
        } catch (BadLocationException x) {
            // ignore the exception
        } finally {
            // The segment goes back to the cache in finally, so the pool stays balanced even when
            // an edit throws.
            SegmentCache.releaseSegment(text);
        }
    }

    // ==============================
    // === SHIFT LINE ACTIONS =======
    // ==============================
    public static void shiftLineLeft(JTextComponent target) {
        transformSelectedLines(target, new LineTransformer() {
            @Override
            public void transformLine(Segment text, int lineno, Document doc, Element lineElement)
                    throws BadLocationException {
                // The range runs to the element's end offset, which includes the line terminator,
                // so an empty line still yields one character.
                int startOffset = lineElement.getStartOffset();
                int endOffset = lineElement.getEndOffset();
                doc.getText(startOffset, endOffset - startOffset, text);
                if (text.count > 0) {
                    char ch = text.array[text.offset];
                    // Only one leading space or tab is removed per call; a line starting with any
                    // other character, or an empty line whose first character is the newline, is
                    // left as it is.
                    if (ch == ' ' || ch == '\t') {
                        doc.remove(startOffset, 1);
                    }
                }
            }
        });
    }

    public static void shiftLineRight(JTextComponent target) {
        transformSelectedLines(target, new LineTransformer() {
            @Override
            public void transformLine(Segment text, int lineno, Document doc, Element lineElement)
                    throws BadLocationException {
                // Every affected line, including blank ones, gets one tab at its start.
                doc.insertString(lineElement.getStartOffset(), "\t", null);
            }
        });
    }

    // ==============================
    // === COMMENT LINE =============
    // ==============================

    /**
     * Checks whether the text contains any character other than new line, space and tab.
     */
    private static boolean containsNotWhiteChars(Segment text) {
        char[] array = text.array;
        int offset = text.offset;
        // Only space, tab and newline are skipped, so a carriage return or any other character
        // counts as content.
        int end = text.offset + text.count;
        for (int i = offset; i < end; i++) {
            char ch = array[i];
            switch (ch) {
                case ' ':
                case '\t':
                case '\n':
                    continue;
                default:
                    return true;
            }
        }
        // An empty or all-blank segment returns false, which makes callers skip that line or
        // selection.
        return false;
    }

    /**
     * Returns the offset, relative to the segment start, just past a leading -- sequence
     * or -1 if the text doesn't start with one.
     */
    private static int getCommentOffset_plsql(Segment text) {
        char[] array = text.array;
        int offset = text.offset;
        int end = text.offset + text.count;
        for (int i = offset; i < end; i++) {
            char ch = array[i];
            switch (ch) {
                case ' ':
                case '\t':
                case '\n':
                    continue;
                case '-':
                {
                    int nx = i + 1;
                    // Example: for "  --x" starting at segment offset 0, the dashes begin at i = 2
                    // and the result is 4, so the span callers remove includes the leading spaces.
                    if (nx < end && array[nx] == '-')
                        return i + 2 - text.offset;
                    else
                        return -1;
                }
                default:
                    return -1;
            }
        }
        return -1;
    }

    /**
     * Returns null unless the trimmed text starts with "<!--" and ends with "-->"; otherwise
     * returns {length from segment start past "<!--", distance from the first '-' of "-->" to the
     * last character of the segment}.
     */
    private static int[] getCommentOffset_html(Segment text) {
        char[] array = text.array;
        int startCommentOffset = -1;
        int endCommentOffset = -1;
        int offset = text.offset;
        int end = text.offset + text.count;

        // check start
        for (int i = offset; i < end; i++) {
            char ch = array[i];
            switch (ch) {
                case ' ':
                case '\t':
                case '\n':
                    continue;
                case '<':
                    if (i + 3 < end && array[i + 1] == '!' && array[i + 2] == '-' && array[i + 3] == '-') {
                        startCommentOffset = i + 4 - text.offset;
                        break;
                    } else
                        return null;
                default:
                    return null;
            }
            // Reached only after the start marker matched, because every other non-blank character
            // returns; this break leaves the loop, while the break inside the case left only the
            // switch.
            break;
        }

        // check end
        offset = text.offset + text.count - 1;
        end = text.offset;
        for (int i = offset; i >= end; i--) {
            char ch = array[i];
            switch (ch) {
                case ' ':
                case '\t':
                case '\n':
                    continue;
                case '>':
                    if (i - 2 >= end && array[i - 1] == '-' && array[i - 2] == '-') {
                        // Example: "<!--a-->" with offset 0 and count 8 has '>' at 7, so i - 2 = 5
                        // and the value is 7 - 5 = 2; callers add 1 to get the marker length of 3.
                        endCommentOffset = text.offset + text.count - 1 - (i - 2);
                        break;
                    } else
                        return null;
                default:
                    return null;
            }
            break;
        }

        if (startCommentOffset == -1)
            return null;
        else
            return new int[]{startCommentOffset, endCommentOffset};
    }

    private static int[] getCommentOffset_palioBlock(Segment text) {
        char[] array = text.array;
        int startCommentOffset = -1;
        int endCommentOffset = -1;
        int offset = text.offset;
        int end = text.offset + text.count;

        // check start
        for (int i = offset; i < end; i++) {
            char ch = array[i];
            switch (ch) {
                case ' ':
                case '\t':
                case '\n':
                    continue;
                case '$':
                    if (i + 2 < end && array[i + 1] == '/' && array[i + 2] == '*') {
                        startCommentOffset = i + 3 - text.offset;
                        break;
                    } else
                        return null;
                default:
                    return null;
            }
            break;
        }

        // check end
        offset = text.offset + text.count - 1;
        end = text.offset;
        for (int i = offset; i >= end; i--) {
            char ch = array[i];
            switch (ch) {
                case ' ':
                case '\t':
                case '\n':
                    continue;
                case '/':
                    if (i - 2 >= end && array[i - 1] == '*' && array[i - 2] == '$') {
                        endCommentOffset = text.offset + text.count - 1 - (i - 2);
                        break;
                    } else
                        return null;
                default:
                    return null;
            }
            break;
        }

        if (startCommentOffset == -1)
            return null;
        else
            return new int[]{startCommentOffset, endCommentOffset};
    }

    /**
     * Returns the offset, relative to the segment start, just past a leading $// sequence
     * or -1 if the text doesn't start with one.
     */
    private static int getCommentOffset_palioLine(Segment text) {
        char[] array = text.array;
        int offset = text.offset;
        int end = text.offset + text.count;
        for (int i = offset; i < end; i++) {
            char ch = array[i];
            switch (ch) {
                case ' ':
                case '\t':
                case '\n':
                    continue;
                case '$':
                    // Example: "\t$//x" returns 4, covering the tab and the three marker
                    // characters.
                    if (i + 2 < end && array[i + 1] == '/' && array[i + 2] == '/')
                        return i + 3 - text.offset;
                    else {
                        return -1;
                    }
                default:
                    return -1;
            }
        }
        return -1;
    }

    /**
     * Toggles a line comment on each selected line on its own, so a selection can mix lines being
     * commented and lines being uncommented.
     */
    public static void comment(JTextComponent target) {
        transformSelectedLines(target, new LineTransformer() {
            @Override
            public void transformLine(Segment text, int lineno, Document doc, Element lineElement)
                    throws BadLocationException {
                // The cast assumes a SyntaxDocument; without a tokenizer there are no token
                // styles, so the line is left alone.
                SyntaxDocument sDoc = (SyntaxDocument)doc;
                if (sDoc.getTokenizer() == null)
                    return;

                int startOffset = lineElement.getStartOffset();
                int endOffset = lineElement.getEndOffset();
                sDoc.getText(startOffset, endOffset - startOffset, text);
                // Blank lines get no marker.
                if (!containsNotWhiteChars(text))
                    return;

                // The style comes from the first character of the line, which may be leading
                // indentation, and it alone decides between SQL and other markers.
                TokenInfo info = sDoc.getTokenInfoForPosition(startOffset);
                String tokenStyleName = info.getTokenStyle();
                if (isPLSQLStyle(tokenStyleName)) {
                    int commentOffset = getCommentOffset_plsql(text);
                    if (commentOffset == -1) {
                        sDoc.insertString(startOffset, "--", null);
                    } else {
                        // Removes everything from the line start through the marker, including any
                        // indentation before it.
                        sDoc.remove(startOffset, commentOffset);
                    }
                } else {
                    int commentOffset = getCommentOffset_palioLine(text);
                    if (commentOffset == -1) {
                        sDoc.insertString(startOffset, "$//", null);
                    } else {
                        sDoc.remove(startOffset, commentOffset);
                    }
                }
            }
        });
    }

    /**
     * Precondition: tokenStyleName is non-null, since equals is called on it. Only these eight Sql
     * style names count as SQL; every other name leads to the $ markers.
     */
    private static boolean isPLSQLStyle(String tokenStyleName) {
        if (tokenStyleName.equals("SqlDefault")
                || tokenStyleName.equals("SqlComment")
                || tokenStyleName.equals("SqlCommonKeyword")
                || tokenStyleName.equals("SqlDataTypes")
                || tokenStyleName.equals("SqlSystemFunctions")
                || tokenStyleName.equals("SqlOperatorsWords")
                || tokenStyleName.equals("SqlOtherWords")
                || tokenStyleName.equals("SqlOperators")) {

            return true;
        } else
            return false;
    }

    /**
     * Acts on the selection as a whole and does nothing when nothing is selected or the selection
     * is all blank.
     */
    public static void commentBlock(JTextComponent target) {
        if (!target.isEditable())
            return;

        SyntaxDocument doc = (SyntaxDocument)target.getDocument();
        if (doc.getTokenizer() == null)
            return;

        int startOffset = target.getSelectionStart();
        int endOffset = target.getSelectionEnd();
        Segment text = SegmentCache.getSegment();
        try {

            if (endOffset > startOffset) {
                doc.getText(startOffset, endOffset - startOffset, text);
                if (!containsNotWhiteChars(text))
                    return;

                TokenInfo info = doc.getTokenInfoForPosition(startOffset);
                String tokenStyleName = info.getTokenStyle();

                // In SQL style only one "--" is inserted or removed, at the selection start, not
                // around the whole block.
                if (isPLSQLStyle(tokenStyleName)) {
                    // in sql
                    int commentOffset = getCommentOffset_plsql(text);
                    if (commentOffset == -1) {
                        doc.insertString(startOffset, "--", null);
                    } else {
                        doc.remove(startOffset, commentOffset);
                    }
                } else {
                    int[] commentOffset = getCommentOffset_palioBlock(text);
                    if (commentOffset == null) {
                        // no comment - set marks
                        doc.insertString(endOffset, "$*/", null);
                        doc.insertString(startOffset, "$/*", null);
                        target.setSelectionStart(startOffset);
                    } else {
                        // remove marks
                        doc.remove(endOffset - commentOffset[1] - 1, commentOffset[1] + 1);
                        doc.remove(startOffset, commentOffset[0]);
                    }
                }
            }

        } catch (BadLocationException x) {
            // ignore the exception
        } finally {
            SegmentCache.releaseSegment(text);
        }

    }

    // ==============================
    // === FACTORY METHODS ==========
    // ==============================
    public static Action shiftLineLeftAction(JTextComponent textComponent) {
        // Action named by a localized text key, with Ctrl+Shift+T as its accelerator; the
        // invocation names the target method by string, so that string must stay in step with
        // shiftLineLeft's method name, and it passes textComponent as the argument.
        return new GenericAction(Language.getText("editor.shift-line-left"),
                new Property("SmallIcon", ResourceManager.getIcon("actions/shift-line-left.gif")), // no I18N
                new Property("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK)), // no I18N
                Dynamic.curry(new StaticInvocation(AutomatedTextManagement.class, "shiftLineLeft"), new Object[]{textComponent})); // no I18N
    }

    public static Action shiftLineRightAction(JTextComponent textComponent) {
        // Same construction as the left shift, with Ctrl+T for the single-tab indent.
        return new GenericAction(Language.getText("editor.shift-line-right"),
                new Property("SmallIcon", ResourceManager.getIcon("actions/shift-line-right.gif")), // no I18N
                new Property("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK)), // no I18N
                Dynamic.curry(new StaticInvocation(AutomatedTextManagement.class, "shiftLineRight"), new Object[]{textComponent})); // no I18N
    }

    /**
     * Ctrl+/ runs the per-line comment toggle on the given component.
     */
    public static Action commentAction(JTextComponent textComponent) {
        return new GenericAction(Language.getText("editor.comment"),
                new Property("SmallIcon", ResourceManager.getIcon("actions/comment.gif")), // no I18N
                new Property("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, KeyEvent.CTRL_MASK)), // no I18N
                Dynamic.curry(new StaticInvocation(AutomatedTextManagement.class, "comment"), new Object[]{textComponent})); // no I18N
    }

    /**
     * Shares the comment icon but binds Ctrl+Shift+/ to the selection-wide block toggle.
     */
    public static Action commentBlockAction(JTextComponent textComponent) {
        return new GenericAction(Language.getText("editor.comment-block"),
                new Property("SmallIcon", ResourceManager.getIcon("actions/comment.gif")), // no I18N
                new Property("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK)), // no I18N
                Dynamic.curry(new StaticInvocation(AutomatedTextManagement.class, "commentBlock"), new Object[]{textComponent})); // no I18N
    }

}
