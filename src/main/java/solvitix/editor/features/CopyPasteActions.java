package solvitix.editor.features;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import solvitix.util.Language;

import torn.dynamic.MethodInvocation;
import torn.gui.GenericAction;
import torn.util.Property;

/**
 * Clipboard actions of a text component.
 */
public class CopyPasteActions {

    public final Action copyAction;
    public final Action cutAction;
    public final Action pasteAction;

    public CopyPasteActions(JTextComponent textComponent) {
        copyAction = action("editor.copy", KeyEvent.VK_C, 0, textComponent, "copy"); // no I18N
        cutAction = action("editor.cut", KeyEvent.VK_X, 0, textComponent, "cut"); // no I18N
        pasteAction = action("editor.paste", KeyEvent.VK_V, 0, textComponent, "paste"); // no I18N
    }

    /** An action named by the text of the key, calling the target's method on Ctrl (plus the modifiers) and the key code. */
    static Action action(String textKey, int keyCode, int modifiers, Object target, String method) {
        return new GenericAction(Language.getText(textKey),
                new Property("AcceleratorKey", KeyStroke.getKeyStroke(keyCode, InputEvent.CTRL_DOWN_MASK | modifiers)), // no I18N
                new MethodInvocation(target, method));
    }
}
