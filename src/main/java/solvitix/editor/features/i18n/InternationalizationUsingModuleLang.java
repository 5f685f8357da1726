package solvitix.editor.features.i18n;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.util.Messages;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.util.ResourceManager;

/**
 * Represents a feature to show a <b>Translation</b> frame. The frame helps to
 * internationalize application's sources.
 */
public class InternationalizationUsingModuleLang extends AbstractAction {
	private final JTextComponent textComponent;

	private final Session session;

	/**
	 * Creates a new AbstractAction which when performed shows
	 * <b>Translation</b> frame.
	 * 
	 * @param textComponent The JTextComponent for which this feature is applied
	 * @param session The session used to look up the module code
	 */
	public InternationalizationUsingModuleLang(final JTextComponent textComponent, final Session session) {
		super(Language.getText("editor.lang-i18n")); //$NON-NLS-1$
		this.session = session;
		putValue("MenuItemIcon", ResourceManager.getIcon("small/i18n.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		putValue(AbstractAction.SMALL_ICON, ResourceManager.getIcon("small/i18n.gif")); //$NON-NLS-1$
		putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK));

		this.textComponent = textComponent;

		setEnabled(true);
	}

	public void actionPerformed(final ActionEvent e) {
		// get the selected text to be used as the initial text for translations
		String text = "";
		int startOff = textComponent.getSelectionStart();
		if (startOff >= 0) {
			int endOff = textComponent.getSelectionEnd();
			if (endOff > startOff) {
				try {
					text = textComponent.getText(startOff, endOff - startOff);
				} catch (final BadLocationException ex) {
					return;
				}
			}
		}

		// create the frame
		try {
			// get the associated module code
			final OmeaObjectId id = (OmeaObjectId) textComponent.getClientProperty("content");
			final String code = id != null ? (String) session.palio().context().get(id).getAttribute("code") : null;

			final InternationalizationFrame frame = new InternationalizationFrame((Frame) SwingUtilities
					.getWindowAncestor(textComponent), session, text, code);

			final String replacement = frame.getReplacement();

			// if the frame produced a replacement
			if (replacement != null) {
				// perform the text replacement
				Document doc = textComponent.getDocument();
				int endOff = textComponent.getSelectionEnd();

				if ((startOff >= 0) && (endOff >= startOff)) {
					doc.remove(startOff, endOff - startOff);
				}

				doc.insertString(startOff, replacement, null);
			}
		} catch (OmeaException err) {
			Messages.showErrorMessage(err);
		} catch (BadLocationException err) {
			Messages.showErrorMessage(err);
		}
	}
}
