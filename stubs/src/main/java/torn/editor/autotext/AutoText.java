/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.autotext;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/** Lets its rule add text after each character the user types (not after pasted or undone text). */
public class AutoText extends KeyAdapter {
    public interface Rule {
        /** Called once the typed character is in the document, before the caret. */
        void charTyped(JTextComponent textComponent, char c) throws BadLocationException;
    }

    private final Rule rule;

    public AutoText(Rule rule) {
        this.rule = rule;
    }

    public void install(JTextComponent textComponent) {
        textComponent.addKeyListener(this);
    }

    public void uninstall(JTextComponent textComponent) {
        textComponent.removeKeyListener(this);
    }

    public void keyTyped(final KeyEvent e) {
        final JTextComponent c = (JTextComponent) e.getSource();
        if (!c.isEditable() || e.isControlDown() || e.isAltDown()) {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    rule.charTyped(c, e.getKeyChar());
                } catch (BadLocationException ex) {
                    // the text changed meanwhile
                }
            }
        });
    }
}
