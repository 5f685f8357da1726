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
        copyAction = action("editor.copy", KeyEvent.VK_C, CTRL, textComponent, "copy"); // no I18N
        cutAction = action("editor.cut", KeyEvent.VK_X, CTRL, textComponent, "cut"); // no I18N
        pasteAction = action("editor.paste", KeyEvent.VK_V, CTRL, textComponent, "paste"); // no I18N
    }

    static final int CTRL = InputEvent.CTRL_DOWN_MASK;

    /** An action named by the text of the key, calling the target's method, its accelerator the key code with the modifiers. */
    static Action action(String textKey, int keyCode, int modifiers, Object target, String method) {
        return new GenericAction(Language.getText(textKey),
                new Property("AcceleratorKey", KeyStroke.getKeyStroke(keyCode, modifiers)), // no I18N
                new MethodInvocation(target, method));
    }
}
