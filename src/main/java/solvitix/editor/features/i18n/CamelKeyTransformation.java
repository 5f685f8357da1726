package solvitix.editor.features.i18n;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import solvitix.gui.UIModelElement;
import solvitix.util.Language;

/**
 * This class implements the camel-case key transformation in the translation
 * frame.
 */
class CamelKeyTransformation {

	private static String keyLanguage;

	private final JButton copyButton = new JButton(Language.getText("editor.lang-i18n.copy-to")); //$NON-NLS-1$

	private final JComboBox keyLanguageField;

	CamelKeyTransformation(final InternationalizationFrame owner, final JTextField keyField, final Map<String, String> languages) {
		copyButton.setToolTipText(Language.getText("editor.lang-i18n.copy-tooltip")); //$NON-NLS-1$
		copyButton.setEnabled(false);

		keyLanguageField = InternationalizationFrame.createLanguageField(languages, keyLanguage);

		copyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {

			}
		});

		class Listener implements ActionListener, DocumentListener {

			@Override
			public void actionPerformed(final ActionEvent e) {
				if ((e != null) && (e.getSource() == keyLanguageField)) {
					final UIModelElement<String> entry = (UIModelElement<String>) keyLanguageField.getSelectedItem();
					keyLanguage = entry != null ? entry.getElement() : null;
				}

				final String key = keyField.getText();
				copyButton.setEnabled((keyLanguage != null) && (key != null) && (key.length() > 0));

				if ((e != null) && (e.getSource() == copyButton)) {
					// put the transformed key as the translation for the key language
					owner.updateTranslationTable(null, keyLanguage, transformCamelCode(key));
				}
			}

			@Override
			public void insertUpdate(final DocumentEvent e) {
				actionPerformed(null);
			}

			@Override
			public void removeUpdate(final DocumentEvent e) {
				actionPerformed(null);
			}

			@Override
			public void changedUpdate(final DocumentEvent e) {
				actionPerformed(null);
			}
		}

		final Listener listener = new Listener();

		keyField.getDocument().addDocumentListener(listener);
		keyLanguageField.addActionListener(listener);
		copyButton.addActionListener(listener);
	}

	public Component getCopyButton() {
		return copyButton;
	}

	public JComboBox getKeyLanguageField() {
		return keyLanguageField;
	}

	/**
	 * Transforms the given camel-case code (eg. CustomerIdentification) to
	 * a string whose words are separated by spaces and start with lower-case
	 * letters, except the unchanged first character (eg.
	 * <tt>Customer identification</tt>).
	 * 
	 * @param key The camel-case code that is eventually null or empty
	 * @return the transformed code, or null for a null or empty code
	 */
	private static String transformCamelCode(final String key) {
		if ((key == null) || (key.length() == 0)) {
			return null;
		}

		final StringBuilder output = new StringBuilder(key.length() + (key.length() / 5));

		for (final char c : key.toCharArray()) {
			if (output.length() == 0) {
				// append the first character without changes
				output.append(c);
			} else if (Character.isUpperCase(c)) {
				// each upper case character is translated into a space and the
				// lower case equivalent
				output.append(' ').append(Character.toLowerCase(c));
			} else {
				// append all other characters directly
				output.append(c);
			}
		}

		return output.toString();
	}

}
