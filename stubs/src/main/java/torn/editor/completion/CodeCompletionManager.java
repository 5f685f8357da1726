/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.completion;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/** Ctrl+Space shows the proposals of its expansion manager for the caret in a popup list. */
public class CodeCompletionManager {
    private final JTextComponent text;
    private final AbstractExpansionManager manager;

    public CodeCompletionManager(JTextComponent text, AbstractExpansionManager manager) {
        this.text = text;
        this.manager = manager;
    }

    /** Binds Ctrl+Space and shows the proposals now. */
    public void activate() {
        Action show = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                showExpansions();
            }
        };
        text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK), show);
        text.getActionMap().put(show, show);
        showExpansions();
    }

    private void showExpansions() {
        try {
            ExpansionOpportunity[] expansions = manager.getExpansions(text.getDocument(), text.getCaretPosition());
            if (expansions == null || expansions.length == 0) {
                Toolkit.getDefaultToolkit().beep();
            } else if (expansions.length == 1) {
                expansions[0].expand();
            } else {
                final JPopupMenu popup = new JPopupMenu();
                final JList<ExpansionOpportunity> list = new JList<ExpansionOpportunity>(expansions);
                list.setSelectedIndex(0);
                list.setVisibleRowCount(Math.min(expansions.length, 10));
                Action choose = new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        popup.setVisible(false);
                        list.getSelectedValue().expand();
                        text.requestFocusInWindow();
                    }
                };
                list.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "choose");
                list.getActionMap().put("choose", choose);
                list.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        if (e.getClickCount() == 2) {
                            choose.actionPerformed(null);
                        }
                    }
                });
                popup.add(new JScrollPane(list));
                Rectangle r = text.modelToView2D(text.getCaretPosition()).getBounds();
                popup.show(text, r.x, r.y + r.height);
                list.requestFocusInWindow();
            }
        } catch (BadLocationException e) {
            // the text changed meanwhile
        }
    }
}
