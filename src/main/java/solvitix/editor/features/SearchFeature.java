package solvitix.editor.features;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.text.JTextComponent;

import solvitix.util.Language;

import torn.editor.search.Search;

/**
 * Find (Ctrl+F), find next (F3: the selected text, or the text found last), go to line (Ctrl+G),
 * search and replace (Ctrl+R) in a text component.
 */
public class SearchFeature {

    public final Action findTextAction;
    public final Action findNextAction;
    public final Action goToLineAction;
    public final Action searchAndReplaceAction;

    private final JTextComponent textComponent;
    private JDialog findTextDialog;
    private JDialog goToLineDialog;
    private JDialog searchAndReplaceDialog;
    private String lastText;

    public SearchFeature(JTextComponent textComponent) {
        this.textComponent = textComponent;
        findTextAction = CopyPasteActions.action("editor.find-text", KeyEvent.VK_F, CopyPasteActions.CTRL, this, "findText"); // no I18N
        findNextAction = CopyPasteActions.action("editor.find-next", KeyEvent.VK_F3, 0, this, "findNext"); // no I18N
        goToLineAction = CopyPasteActions.action("editor.go-to-line", KeyEvent.VK_G, CopyPasteActions.CTRL, this, "goToLine"); // no I18N
        searchAndReplaceAction = CopyPasteActions.action("editor.search-and-replace", KeyEvent.VK_R, CopyPasteActions.CTRL, this, "searchAndReplace"); // no I18N
    }

    private static JDialog show(JDialog dialog) {
        dialog.pack();
        dialog.setVisible(true);
        return dialog;
    }

    public void findText() {
        findTextDialog = show(findTextDialog != null ? findTextDialog
                : Search.createFindTextDialog(textComponent, Language.getText("editor.find-text"), textComponent, false));
    }

    public void goToLine() {
        goToLineDialog = show(goToLineDialog != null ? goToLineDialog
                : Search.createGoToLineDialog(textComponent, Language.getText("editor.go-to-line"), textComponent));
    }

    public void searchAndReplace() {
        searchAndReplaceDialog = show(searchAndReplaceDialog != null ? searchAndReplaceDialog
                : Search.createSearchAndReplaceDialog(textComponent, Language.getText("editor.search-and-replace"), textComponent, false));
    }

    /** The text to look for: the selection, else the text found last; null when none. */
    public String getSearchText() {
        String selected = textComponent.getSelectedText();
        return selected != null && !selected.isEmpty() ? selected : lastText;
    }

    /** Selects the next occurrence of the search text (case sensitive). */
    public void findNext() {
        String text = getSearchText();
        if (text == null) {
            findText();
            return;
        }
        lastText = text;
        Search.findNext(textComponent, text, true);
    }
}
