/*
 * Binds Ctrl+Space on a text component to code completion. For sessions that are not JPalio, the
 * key triggers an action that builds and activates a CodeCompletionManager the first time it is
 * pressed. For JPalio sessions it is bound to an action that does nothing. PALIOExpansionManager
 * locates where an expansion begins from the token before the caret. It offers no candidates of
 * its own and turns a chosen item into an opportunity ending in '(' or '.'.
 */
package solvitix.editor.features;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import solvitix.project.Session;

import palio.application.session.CommonsSession;

import torn.editor.completion.AbstractExpansionManager;
import torn.editor.completion.CodeCompletionManager;
import torn.editor.completion.ExpansionOpportunity;
import torn.editor.syntax.SyntaxDocument;
import torn.editor.syntax.TokenInfo;
import torn.util.ResourceManager;

public class CodeCompletionFeature {

    /**
     * The same keystroke is used in both branches, so either binding replaces whatever Ctrl+Space
     * did before.
     */
    private static final KeyStroke CTRL_SPACE = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_MASK);


    // ======================================================
    // === CODE COMPLETION ==================================
    // ======================================================
    public static void installCodeCompletion(final JTextComponent textComponent, final Session context) {
        if (!context.isJPalio()) {

            // The manager is created lazily, on the first key press only. The initialized flag
            // keeps repeated presses from creating and activating a second manager on the same
            // component.
            Action lazyCodeCompletionInstallation = new AbstractAction() {
                boolean initialized = false;

                public void actionPerformed(ActionEvent evt) {
                    if (!initialized) {
                        CodeCompletionManager manager = new CodeCompletionManager(textComponent,
                                new PALIOExpansionManager(context));
                        manager.activate();
                        initialized = true;
                    }
                }
            };
            textComponent.getInputMap().put(CTRL_SPACE, lazyCodeCompletionInstallation);
            // The action object itself is the action-map key, so the input-map entry resolves back
            // to this exact instance.
            textComponent.getActionMap().put(lazyCodeCompletionInstallation, lazyCodeCompletionInstallation);

        } else {

            // Binding a no-op action keeps Ctrl+Space from reaching any earlier binding in JPalio
            // sessions.
            Action dummy = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                }
            };
            textComponent.getInputMap().put(CTRL_SPACE, dummy);
            textComponent.getActionMap().put(dummy, dummy);

        }
    }

    // ======================================================
    // === CODE COMPLETION MANAGER ==========================
    // ======================================================
    final static class PALIOExpansionManager extends AbstractExpansionManager {

        private static final Icon functionIcon = ResourceManager.getIcon("bullets/function.gif"); // no i18n
        private static final Icon moduleIcon = ResourceManager.getIcon("bullets/module.gif"); // no i18n

        private final CommonsSession context;

        PALIOExpansionManager(CommonsSession context) {
            this.context = context;
        }

        /**
         * The token is looked up at offset - 1, the character just before the caret. With a method
         * token starting at 10, the expansion starts at 11, skipping its first character. With a
         * default token starting at 10 and the caret at 15, character index 4 is checked. If that
         * character is '$', the expansion starts at the caret, with an empty prefix. Every other
         * case returns -1.
         */
        protected int getExpantionStart(Document doc, int offset) {
            SyntaxDocument sDoc = (SyntaxDocument) doc;
            TokenInfo tokenHit = sDoc.getTokenInfoForPosition(offset - 1);
            String tokenStyle = tokenHit.getTokenStyle();
            if (tokenStyle == "PalioMethod") {
                return tokenHit.getTokenStartOffset() + 1;
            } else if (tokenStyle == "PalioDefault") {
                String text = tokenHit.getTokenText();
                int startOffset = tokenHit.getTokenStartOffset();
                if (text.charAt(offset - 1 - startOffset) == '$')
                    return offset;
            }
            return -1;
        }

        /**
         * Returns an empty array whatever the prefix, so this manager supplies no expansions from
         * here.
         */
        protected String[] getPossibleExpansions(String prefix) {
            return new String[] { };
        }

        protected ExpansionOpportunity createExpansionOpportunity(Document doc, int offset, int length, String item, String description) {
            // An item containing a dot is treated as a function: "mod.fn" becomes "mod.fn(" with
            // the function icon. A plain item such as "mod" becomes "mod." with the module icon,
            // ready for a member to be typed.
            if (item.indexOf('.') != -1) {
                return new DefaultExpansionOpportunity(
                        doc, offset, length,
                        item + '(',
                        description,
                        functionIcon);
            } else {
                return new DefaultExpansionOpportunity(
                        doc, offset, length,
                        item + '.',
                        description, moduleIcon);
            }
        }

    }

    /**
     * Returns an empty array regardless of the list and prefix given.
     */
    private static String[] filter(List list, String prefix) {
        return new String[] {};
    }

}
