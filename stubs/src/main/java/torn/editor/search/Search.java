/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.search;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/** The find, go to line and search and replace dialogs of a text component. */
public class Search {
    /** Selects the next occurrence of what, from the selection end on, starting over at the top; false if none. */
    public static boolean findNext(JTextComponent text, String what, boolean matchCase) {
        String content = content(text, matchCase);
        if (!matchCase) {
            what = what.toLowerCase();
        }
        int at = content.indexOf(what, text.getSelectionEnd());
        if (at < 0) {
            at = content.indexOf(what);
        }
        if (what.isEmpty() || at < 0) {
            return false;
        }
        text.select(at, at + what.length());
        text.getCaret().setSelectionVisible(true);
        return true;
    }

    /** Replaces every occurrence; returns their number. */
    public static int replaceAll(JTextComponent text, String what, String with, boolean matchCase) throws BadLocationException {
        Document doc = text.getDocument();
        String content = content(text, matchCase), match = matchCase ? what : what.toLowerCase();
        int count = 0;
        for (int at = content.length(); !what.isEmpty() && (at = content.lastIndexOf(match, at - what.length())) >= 0; count++) {
            doc.remove(at, what.length());
            doc.insertString(at, with, null);
        }
        return count;
    }

    private static String content(JTextComponent text, boolean matchCase) {
        Document doc = text.getDocument();
        try {
            String content = doc.getText(0, doc.getLength());
            return matchCase ? content : content.toLowerCase();
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JDialog createFindTextDialog(Component owner, String title, JTextComponent text, boolean modal) {
        JDialog dialog = dialog(owner, title, modal);
        JTextField what = new JTextField(24);
        JCheckBox matchCase = new JCheckBox("Uwzgl\u0119dniaj wielko\u015b\u0107 liter");
        JLabel status = new JLabel(" ");
        Action find = action("Znajd\u017a nast\u0119pny", () -> status.setText(findNext(text, what.getText(), matchCase.isSelected()) ? " " : notFound()));
        what.addActionListener(find);
        layout(dialog, new Component[] { new JLabel("Szukany tekst:"), what, matchCase, status }, find);
        return dialog;
    }

    public static JDialog createSearchAndReplaceDialog(Component owner, String title, JTextComponent text, boolean modal) {
        JDialog dialog = dialog(owner, title, modal);
        JTextField what = new JTextField(24), with = new JTextField(24);
        JCheckBox matchCase = new JCheckBox("Uwzgl\u0119dniaj wielko\u015b\u0107 liter");
        JLabel status = new JLabel(" ");
        Action find = action("Znajd\u017a", () -> status.setText(findNext(text, what.getText(), matchCase.isSelected()) ? " " : notFound()));
        Action replace = action("Zamie\u0144", () -> {
            String selected = text.getSelectedText();
            if (selected != null && (matchCase.isSelected() ? selected.equals(what.getText()) : selected.equalsIgnoreCase(what.getText()))) {
                text.replaceSelection(with.getText());
            }
            status.setText(findNext(text, what.getText(), matchCase.isSelected()) ? " " : notFound());
        });
        Action replaceAll = action("Zamie\u0144 wszystkie", () -> {
            try {
                status.setText("Zamieniono: " + replaceAll(text, what.getText(), with.getText(), matchCase.isSelected()));
            } catch (BadLocationException e) {
                status.setText(e.getMessage());
            }
        });
        what.addActionListener(find);
        layout(dialog, new Component[] { new JLabel("Szukany tekst:"), what, new JLabel("Zamie\u0144 na:"), with, matchCase, status },
                find, replace, replaceAll);
        return dialog;
    }

    public static JDialog createGoToLineDialog(Component owner, String title, JTextComponent text) {
        JDialog dialog = dialog(owner, title, true);
        JTextField line = new JTextField(8);
        Action go = action("Id\u017a", () -> {
            Element root = text.getDocument().getDefaultRootElement();
            try {
                int n = Math.max(1, Math.min(Integer.parseInt(line.getText().trim()), root.getElementCount()));
                text.setCaretPosition(root.getElement(n - 1).getStartOffset());
                dialog.setVisible(false);
                text.requestFocusInWindow();
            } catch (NumberFormatException e) {
                Toolkit.getDefaultToolkit().beep();
            }
        });
        line.addActionListener(go);
        layout(dialog, new Component[] { new JLabel("Numer linii:"), line }, go);
        return dialog;
    }

    private static String notFound() {
        Toolkit.getDefaultToolkit().beep();
        return "Nie znaleziono";
    }

    private static JDialog dialog(Component owner, String title, boolean modal) {
        Window window = owner == null ? null : owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
        JDialog dialog = new JDialog(window, title);
        dialog.setModal(modal);
        return dialog;
    }

    private static Action action(String name, Runnable r) {
        return new AbstractAction(name) {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                r.run();
            }
        };
    }

    private static void layout(final JDialog dialog, Component[] fields, Action... actions) {
        JPanel form = new JPanel(new GridLayout(0, 1, 2, 2));
        form.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        for (Component c : fields) {
            form.add(c);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (Action a : actions) {
            buttons.add(new JButton(a));
        }
        buttons.add(new JButton(action("Zamknij", () -> dialog.setVisible(false))));
        dialog.getContentPane().add(form, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton((JButton) buttons.getComponent(0));
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
    }
}
