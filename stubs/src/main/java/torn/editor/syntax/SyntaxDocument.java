/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.syntax;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * A styled document that its Tokenizer styles line by line: each line starts with the last token
 * type of the line above. After an edit the lines are tokenized again from the top, and the edited
 * lines and those whose tokens changed are restyled. Each token's text gets the document's style
 * of the token's style name ("Default" when there is none) as resolve parent.
 */
public class SyntaxDocument extends DefaultStyledDocument {
    private Tokenizer tokenizer;
    /** The tokens of each line. */
    private ArrayList<TokenSet> lines;
    /** Lines tokenized again, whose text is still to be restyled. */
    private int dirtyStart = -1, dirtyEnd;
    /** The restyling that follows the current edit; it is undone and redone with it. */
    private DefaultDocumentEvent styleEdit;
    /** The restyling being redone, handed on as a plain change: Swing's caret moves to the end of a redone change. */
    private DefaultDocumentEvent redone;

    public SyntaxDocument() {
        this(SyntaxEditorKit.getDefaultStyleContext(), null);
    }

    public SyntaxDocument(StyleContext styles, Tokenizer tokenizer) {
        super(styles);
        lines = new ArrayList<TokenSet>();
        lines.add(null);
        if (styles.getStyle("Default") != null) {
            setLogicalStyle(0, styles.getStyle("Default")); // the lines' base: font, colours
        }
        setTokenizer(tokenizer);
    }

    public Tokenizer getTokenizer() {
        return tokenizer;
    }

    public void setTokenizer(Tokenizer tokenizer) {
        this.tokenizer = tokenizer;
        writeLock();
        try {
            Collections.fill(lines, null);
            retokenize(0, lines.size() - 1);
            DefaultDocumentEvent e = restyle();
            fireChangedUpdate(e);
            Restyling edit = new Restyling(e);
            edit.end();
            super.fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
        } finally {
            writeUnlock();
        }
    }

    /** Adds (or with replace, sets) the attributes of the root element, e.g. "TabSize" in pixels. */
    public void setRootAttributes(AttributeSet attributes, boolean replace) {
        writeLock();
        try {
            MutableAttributeSet root = (MutableAttributeSet) getDefaultRootElement();
            if (replace) {
                root.removeAttributes(root);
            }
            root.addAttributes(attributes);
            DefaultDocumentEvent e = new DefaultDocumentEvent(0, getLength(), DocumentEvent.EventType.CHANGE);
            e.end();
            fireChangedUpdate(e);
        } finally {
            writeUnlock();
        }
    }

    public TokenInfo getTokenInfoForPosition(int position) {
        return getTokenWalkerForPosition(position);
    }

    public TokenWalker getTokenWalkerForPosition(int position) {
        readLock();
        try {
            position = Math.max(0, Math.min(position, getLength()));
            int line = getDefaultRootElement().getElementIndex(position);
            TokenSet tokens = lines.get(line);
            int relative = position - getDefaultRootElement().getElement(line).getStartOffset();
            int index = 0;
            while (index < tokens.getTokenCount() - 1 && tokens.getTokenEndOffset(index) <= relative) {
                index++;
            }
            return new TokenWalker(this, line, index);
        } finally {
            readUnlock();
        }
    }

    int getLineCount() {
        return lines.size();
    }

    TokenSet getLineTokens(int line) {
        return lines.get(line);
    }

    String getStyleName(int tokenType) {
        return tokenizer == null ? "Default" : tokenizer.getStyleName(tokenType);
    }

    protected void insertUpdate(DefaultDocumentEvent chng, AttributeSet attr) {
        super.insertUpdate(chng, attr);
        linesChanged(chng.getOffset(), chng.getLength());
    }

    protected void postRemoveUpdate(DefaultDocumentEvent chng) {
        super.postRemoveUpdate(chng);
        linesChanged(chng.getOffset(), 0);
    }

    protected void fireInsertUpdate(DocumentEvent e) {
        if (dirtyStart < 0) {
            // an undo or redo: its edits bring back the styles, only the tokens are to be updated
            linesChanged(e.getOffset(), e.getLength());
            dirtyStart = -1;
        }
        super.fireInsertUpdate(e);
        if (dirtyStart >= 0) {
            fireChangedUpdate(styleEdit = restyle());
        }
    }

    protected void fireRemoveUpdate(DocumentEvent e) {
        if (dirtyStart < 0) {
            linesChanged(e.getOffset(), 0);
            dirtyStart = -1;
        }
        super.fireRemoveUpdate(e);
        if (dirtyStart >= 0) {
            fireChangedUpdate(styleEdit = restyle());
        }
    }

    protected void fireChangedUpdate(DocumentEvent e) {
        super.fireChangedUpdate(redone != null ? redone : e);
    }

    protected void fireUndoableEditUpdate(UndoableEditEvent e) {
        if (styleEdit != null) {
            CompoundEdit edit = new Restyling(e.getEdit());
            edit.addEdit(styleEdit);
            edit.end();
            styleEdit = null;
            e = new UndoableEditEvent(this, edit);
        }
        super.fireUndoableEditUpdate(e);
    }

    /** Keeps one entry per line and tokenizes the lines of the changed text again. */
    private void linesChanged(int offset, int length) {
        Element root = getDefaultRootElement();
        int first = root.getElementIndex(offset);
        int n = root.getElementCount() - lines.size();
        for (; n > 0; n--) {
            lines.add(first + 1, null);
        }
        for (; n < 0; n++) {
            lines.remove(first + 1);
        }
        retokenize(first, root.getElementIndex(offset + length));
    }

    private void retokenize(int first, int last) {
        int state = -1;
        // from the top: a tokenizer's state may be more than the type it hands on (a stack of lexers)
        for (int i = 0; i < lines.size(); i++) {
            TokenSet old = lines.get(i), tokens = tokenizeLine(i, state);
            lines.set(i, tokens);
            if (i > last && !sameTokens(old, tokens)) {
                last = i;
            }
            state = lastType(tokens);
        }
        dirtyEnd = dirtyStart < 0 ? last : Math.max(dirtyEnd, last);
        dirtyStart = dirtyStart < 0 ? first : Math.min(dirtyStart, first);
    }

    private TokenSet tokenizeLine(int i, int state) {
        Element line = getDefaultRootElement().getElement(i);
        int start = line.getStartOffset(), length = line.getEndOffset() - start;
        TokenSet tokens;
        try {
            char[] text = getText(start, length).toCharArray();
            tokens = tokenizer == null ? null : tokenizer.tokenizeLine(state, text, 0, length);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        if (tokens == null || tokens.getTokenCount() == 0) {
            DefaultTokenSet whole = new DefaultTokenSet();
            whole.addToken(length, Math.max(state, 0));
            tokens = whole;
        }
        return tokens;
    }

    private static boolean sameTokens(TokenSet old, TokenSet tokens) {
        if (old == null || old.getTokenCount() != tokens.getTokenCount()) {
            return false;
        }
        for (int t = 0; t < tokens.getTokenCount(); t++) {
            if (old.getTokenType(t) != tokens.getTokenType(t) || old.getTokenEndOffset(t) != tokens.getTokenEndOffset(t)) {
                return false;
            }
        }
        return true;
    }

    private static int lastType(TokenSet tokens) {
        return tokens.getTokenType(tokens.getTokenCount() - 1);
    }

    /** Gives the text of the lines tokenized again one run per token style. */
    private DefaultDocumentEvent restyle() {
        Element root = getDefaultRootElement();
        int last = Math.min(dirtyEnd, root.getElementCount() - 1);
        int start = root.getElement(dirtyStart).getStartOffset();
        DefaultDocumentEvent e = new DefaultDocumentEvent(start,
                root.getElement(last).getEndOffset() - start, DocumentEvent.EventType.CHANGE) {
            public void redo() {
                redone = this;
                try {
                    super.redo();
                } finally {
                    redone = null;
                }
            }
        };
        for (int i = dirtyStart; i <= last; i++) {
            BranchElement line = (BranchElement) root.getElement(i);
            TokenSet tokens = lines.get(i);
            ArrayList<Element> runs = new ArrayList<Element>();
            int lineStart = line.getStartOffset(), lineEnd = line.getEndOffset(), runStart = lineStart;
            String runStyle = getStyleName(tokens.getTokenType(0));
            for (int t = 1; t < tokens.getTokenCount(); t++) {
                int tokenStart = lineStart + tokens.getTokenStartOffset(t);
                if (tokenStart >= lineEnd) {
                    break;
                }
                String style = getStyleName(tokens.getTokenType(t));
                if (!style.equals(runStyle)) {
                    runs.add(createLeafElement(line, attributes(runStyle), runStart, tokenStart));
                    runStart = tokenStart;
                    runStyle = style;
                }
            }
            runs.add(createLeafElement(line, attributes(runStyle), runStart, lineEnd));
            Element[] removed = new Element[line.getElementCount()];
            for (int k = 0; k < removed.length; k++) {
                removed[k] = line.getElement(k);
            }
            Element[] added = runs.toArray(new Element[runs.size()]);
            line.replace(0, removed.length, added);
            e.addEdit(new ElementEdit(line, 0, removed, added));
        }
        e.end();
        dirtyStart = -1;
        return e;
    }

    private AttributeSet attributes(String styleName) {
        Style style = getStyle(styleName);
        if (style == null) {
            style = getStyle("Default");
        }
        SimpleAttributeSet a = new SimpleAttributeSet();
        if (style != null) {
            a.addAttribute(StyleConstants.ResolveAttribute, style);
        }
        return a;
    }

    /** An edit with the restyling that follows it, named after the edit. */
    static final class Restyling extends CompoundEdit {
        private final UndoableEdit edit;

        Restyling(UndoableEdit edit) {
            this.edit = edit;
            addEdit(edit);
        }

        public boolean isSignificant() {
            return !(edit instanceof DefaultDocumentEvent)
                    || ((DefaultDocumentEvent) edit).getType() != DocumentEvent.EventType.CHANGE;
        }

        public String getPresentationName() {
            return edit.getPresentationName();
        }

        public String getUndoPresentationName() {
            return edit.getUndoPresentationName();
        }

        public String getRedoPresentationName() {
            return edit.getRedoPresentationName();
        }
    }
}
