/*
 * Builds three case-change actions (upper, lower, capitalize) and offers them as a menu or a
 * labelled combo box. Each action finds its text component through TextAction and, only for a
 * syntax document, collects the token ranges whose style name matches one of the given styles,
 * then transforms them from last to first. The range is the selection, or the whole document when
 * nothing is selected.
 */
package solvitix.editor.features;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.Style;
import javax.swing.text.TextAction;

import solvitix.util.Language;

import torn.editor.common.Fragment;
import torn.editor.syntax.SyntaxDocument;
import torn.editor.syntax.TokenWalker;
import torn.editor.transform.TextTransform;
import torn.editor.transform.TextTransformFactory;

/**
 * Changes the case of the tokens of the given styles only (e.g. HTML tags), in the selection or, when nothing
 * is selected, in the whole document of the text component that had the focus last.
 */
public class ContextSensitiveTextConversionFeature {

    /**
     * Text keys of the action names, in the same order as the transforms built in createActions.
     */
    private static final String[] NAMES = {"editor.to-upper-case", "editor.to-lower-case", "editor.capitalize"}; // no I18N

    public static JMenuItem createMenu(String title, Style[] styles) {
        JMenu menu = new JMenu(title);
        for (TextAction action : createActions(styles))
            menu.add(action);
        return menu;
    }

    public static Component createComboBoxPane(String title, Style[] styles) {
        final TextAction[] actions = createActions(styles);
        final JComboBox combo = new JComboBox();
        for (TextAction action : actions)
            combo.addItem(action.getValue(TextAction.NAME));
        // Choosing an entry runs the action at the same index, so the items must stay in the order
        // of the actions array.
        combo.addActionListener(e -> actions[combo.getSelectedIndex()].actionPerformed(e));
        Box pane = Box.createHorizontalBox();
        pane.add(new JLabel(title + " "));
        pane.add(combo);
        return pane;
    }

    private static TextAction[] createActions(final Style[] styles) {
        TextTransform[] transforms = {TextTransformFactory.upperCaseTransform(), TextTransformFactory.lowerCaseTransform(),
                TextTransformFactory.capitalizeTransform()};
        TextAction[] actions = new TextAction[transforms.length];
        for (int i = 0; i < actions.length; i++) {
            final TextTransform transform = transforms[i];
            actions[i] = new TextAction(Language.getText(NAMES[i])) {
                public void actionPerformed(ActionEvent e) {
                    JTextComponent target = getTextComponent(e);
                    if (target != null && target.getDocument() instanceof SyntaxDocument)
                        convert(target, styles, transform);
                }
            };
        }
        return actions;
    }

    static void convert(JTextComponent target, Style[] styles, TextTransform transform) {
        SyntaxDocument doc = (SyntaxDocument) target.getDocument();
        int start = target.getSelectionStart();
        int end = target.getSelectionEnd();
        // An empty selection, e.g. caret at 10 with start and end both 10, converts the whole
        // document from 0 to its length.
        if (start == end) {
            start = 0;
            end = doc.getLength();
        }
        convert(doc, start, end, styles, transform);
    }

    /** Transforms the parts, between start and end, of the tokens having one of the styles. */
    static void convert(SyntaxDocument doc, int start, int end, Style[] styles, TextTransform transform) {
        // Without a tokenizer there are no token styles to match, and an empty range has nothing
        // to convert.
        if (doc.getTokenizer() == null || start >= end)
            return;
        List<Fragment> fragments = new ArrayList<Fragment>();
        TokenWalker token = doc.getTokenWalkerForPosition(start);
        // The walker starts at the token holding start and stops after the last token beginning
        // before end, or at the document's end.
        do {
            // Each token is clipped to the range: a token from 5 to 15 with a range of 8 to 20
            // gives the fragment 8 to 15.
            int from = Math.max(start, token.getTokenStartOffset());
            int to = Math.min(end, token.getTokenStartOffset() + token.getTokenLength());
            if (from < to && hasStyle(token.getTokenStyle(), styles))
                fragments.add(new Fragment(from, to - from));
        } while (token.next() && token.getTokenStartOffset() < end);
        // An exception stops the loop, so fragments later in the document keep their new case
        // while earlier ones stay unchanged.
        try {
            for (int i = fragments.size() - 1; i >= 0; i--) // from the end: a changed length moves nothing still to do
                transform.transformText(doc, fragments.get(i));
        } catch (BadLocationException e) {
            // the document changed meanwhile
        }
    }

    private static boolean hasStyle(String styleName, Style[] styles) {
        for (Style style : styles)
            if (style != null && style.getName().equals(styleName))
                return true;
        return false;
    }
}
