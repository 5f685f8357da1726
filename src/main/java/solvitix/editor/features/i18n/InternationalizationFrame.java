/*
 * Shows a modal dialog that turns a piece of editor text into a localized lookup expression and
 * stores its translations through the session. The constructor queries the session for languages,
 * categories and existing entries that match the text, builds the form, wires the listeners and
 * then blocks in setVisible until the dialog closes. The fits table lists existing entries, tinted
 * and sorted by how closely they match the text. A double click copies an entry into the category,
 * key and translation fields, and a triple click also confirms. The static language and category
 * are saved in dispose and restored by the next dialog, and getReplacement returns the built
 * expression only after a successful OK.
 */
package solvitix.editor.features.i18n;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import solvitix.gui.UIModelElement;
import solvitix.gui.blinker.BlinkerFactory;
import solvitix.gui.blinker.CautionBlinker;
import solvitix.project.Session;
import solvitix.util.AutoCompleteComboBox;
import solvitix.util.Language;

import palio.application.gui.ObjectTransferBorder;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;

import torn.omea.framework.errors.OmeaException;
import torn.omea.utils.TimeoutExecutor;
import torn.util.Disposable;

@SuppressWarnings("serial")
public class InternationalizationFrame extends JDialog {
	/**
	 * Holds the helpers that attach listeners to shared fields; dispose releases each one so those
	 * listeners do not outlive the dialog.
	 */
	private final Collection<Disposable> disposables = new LinkedList<Disposable>();
	private final JComboBox languageField;
	private final JTextField textField;
	private final JRadioButton searchByValue;
	private final JRadioButton searchAllFromCategory;
	private final JComboBox searchCategory;
	private final JTable fitsTable;
	private final AutoCompleteComboBox categoryField;
	private final JCheckBox includeCategoryField;
	private final JButton getCategoryButton = new JButton(Language.getText("editor.lang-i18n.retrieve-category"));
	private final JTextField keyField;
	private final CamelKeyTransformation camelKeyTransformation;
	private final JTable translationTable;
	private final JComboBox transformationField;
	private final JButton okButton = new JButton(CommonsLanguage.getText("generics.ok"));
	private final JButton cancelButton = new JButton(CommonsLanguage.getText("generics.cancel"));
	private final JLabel statusBar;
	private final Session session;
	private final String pattern;
	/**
	 * Shared by every dialog instance. While it is null both search radios are disabled and the
	 * translation table gets no initial fill.
	 */
	private static String currentLanguage;
	private static String currentCategory;
	/**
	 * Stays null unless onOK writes the translations successfully, so a caller sees null after
	 * cancel, Escape or a window close.
	 */
	private String replacement;

	public InternationalizationFrame(Frame parent, final Session session, final String text, final String code) throws OmeaException {
		super(parent, Language.getText("editor.lang-i18n"), true);
		this.session = session;
		pattern = text;
		// The shown code reads element 0 as a map from language code to name, element 1 as the set
		// of categories, and element 2 as rows of category, key and translation.
		Object[] searchResults = session.langSearchByValue(true, currentLanguage, text, true);
		final Map<String, String> languages = (Map<String, String>)searchResults[0];
		languageField = createLanguageField(languages, currentLanguage);
		textField = new JTextField(text);
		textField.setEditable(false);
		// Selected by default when there is text to search for; below it is enabled only if a
		// language is also remembered.
		searchByValue = new JRadioButton(Language.getText("editor.lang-i18n.search-value"),
				text != null && text.length() > 0);
		searchByValue.setEnabled(currentLanguage != null
				&& text != null && text.length() > 0);
		searchAllFromCategory = new JRadioButton(Language.getText("editor.lang-i18n.search-category"),
				text == null || text.length() == 0);
		searchAllFromCategory.setEnabled(currentLanguage != null);
		ButtonGroup searchGroup = new ButtonGroup();
		searchGroup.add(searchByValue);
		searchGroup.add(searchAllFromCategory);
		// The search combo and the category field get separate models built from the same category
		// set, so selecting in one does not move the other.
		searchCategory = new AutoCompleteComboBox(new DefaultComboBoxModel(((Set<String>)searchResults[1]).toArray()));
		searchCategory.setEditable(false);
		searchCategory.setEnabled(searchAllFromCategory.isSelected());
		fitsTable = createFitsTable(session);
		categoryField = new AutoCompleteComboBox(new DefaultComboBoxModel(((Set<String>)searchResults[1]).toArray()));
		categoryField.setEditable(true);
		categoryField.getEditor().getEditorComponent().setFont(UIManager.getFont("TextField.font"));
		categoryField.setSelectedItem(currentCategory);
		includeCategoryField = new JCheckBox(Language.getText("editor.lang-i18n.include-category"), true);
		getCategoryButton.setToolTipText(Language.getText("editor.lang-i18n.retrieve-category-tooltip"));
		// The retrieve button has nothing to copy unless a non-empty code was passed in.
		getCategoryButton.setEnabled(code != null && code.length() > 0);
		keyField = new JTextField();
		camelKeyTransformation = new CamelKeyTransformation(this, keyField, languages);
		translationTable = createTranslationTable(languages);
		// An element of null means no wrapping; any other element becomes a function name wrapped
		// around the whole expression by createReplacement.
		transformationField = new JComboBox(new Object[] {
			new UIModelElement<String>(null, Language.getText("editor.lang-i18n.no-transformation")),
			new UIModelElement<String>("$text.toLower", Language.getText("editor.lang-i18n.to-lower")),
			new UIModelElement<String>("$text.toUpper", Language.getText("editor.lang-i18n.to-upper")),
			new UIModelElement<String>("$text.toUpperFirst", Language.getText("editor.lang-i18n.first-upper")),
			new UIModelElement<String>("$text.toInitCap", Language.getText("editor.lang-i18n.capitalize"))
		});
		statusBar = hintLabel("");
		statusBar.setBorder(BorderFactory.createEtchedBorder());
		// The columns are: label, gap, field, wide gap, growing label, gap, then two trailing
		// columns. A span of 7 runs from the field column to the row end, and a span of 9 covers
		// the whole row.
		FormLayout formLayout = new FormLayout("right:p, 4dlu, p, 8dlu, right:d:grow, 4dlu, p, 4dlu, p", "");
		DefaultFormBuilder formBuilder = new DefaultFormBuilder(formLayout);
		formBuilder.appendSeparator(Language.getText("editor.lang-i18n.current-language-text"));
		formBuilder.append(Language.getText("editor.lang-i18n.current-language"), languageField, 7);
		formBuilder.nextLine();
		formBuilder.append(Language.getText("editor.lang-i18n.current-text"), textField, 7);
		formBuilder.nextLine();
		formBuilder.appendSeparator(Language.getText("editor.lang-i18n.fits"));
		formBuilder.append(searchByValue, 9);
		formBuilder.nextLine();
		FormLayout searchFormLayout = new FormLayout("right:p, 4dlu, p:grow", "");
		DefaultFormBuilder searchFormBuilder = new DefaultFormBuilder(searchFormLayout);
		searchFormBuilder.append(searchAllFromCategory);
		searchFormBuilder.append(searchCategory);
		formBuilder.append(searchFormBuilder.getPanel(), 9);
		formBuilder.nextLine();
		formBuilder.append(hintLabel(Language.getText("editor.lang-i18n.colors")), 9);
		formBuilder.nextLine();
		formBuilder.appendRelatedComponentsGapRow();
		formBuilder.nextLine();
		formBuilder.appendRow("fill:p:grow");
		formBuilder.append(createScrollPane(fitsTable), 9);
		formBuilder.appendSeparator(Language.getText("editor.lang-i18n.translations"));
		formBuilder.append(Language.getText("editor.lang-i18n.category"), categoryField, 3);
		formBuilder.append(includeCategoryField);
		formBuilder.append(getCategoryButton);
		formBuilder.nextLine();
		formBuilder.append(Language.getText("editor.lang-i18n.key"), keyField, 3);
		formBuilder.append(camelKeyTransformation.getKeyLanguageField());
		formBuilder.append(camelKeyTransformation.getCopyButton());
		formBuilder.nextLine();
		formBuilder.appendRelatedComponentsGapRow();
		formBuilder.nextLine();
		formBuilder.appendRow("fill:p:grow");
		formBuilder.append(createScrollPane(translationTable), 9);
		formBuilder.nextLine();
		formBuilder.append(Language.getText("editor.lang-i18n.transformation"), transformationField, 7);
		formBuilder.nextLine();
		formBuilder.append(statusBar, 9);
		formBuilder.appendUnrelatedComponentsGapRow();
		// The value search can reuse the rows already fetched in searchResults[2]. A category
		// search needs its own query, and a null result leaves the fits table empty.
		final List<Object[]> fitResults;
		if(searchByValue.isSelected())
			fitResults = (List<Object[]>)searchResults[2];
		else {
			String category = (String)searchCategory.getSelectedItem();
			if(category != null && category.length() > 0)
				fitResults = (List<Object[]>)session.langGetAllFromCategory(false, currentLanguage, category)[2];
			else
				fitResults = null;
		}
		updateFitsTable(fitResults);
		// Fills the remembered language's row with the text so the source string starts out as its
		// translation.
		if(currentLanguage != null)
			updateTranslationTable(null, currentLanguage, text);
		// Re-enables the search controls for the current state and reruns the chosen search. With
		// no language chosen it returns after updating enablement and leaves the fits table as it
		// was.
		final ActionListener searchAction = new ActionListener() { public void actionPerformed(ActionEvent e) {
			try {
				searchByValue.setEnabled(currentLanguage != null && text != null && text.length() > 0);
				searchAllFromCategory.setEnabled(currentLanguage != null);
				searchCategory.setEnabled(currentLanguage != null && searchAllFromCategory.isSelected());
				if(currentLanguage == null)
					return;
				final List<Object[]> fitResults;
				if(searchByValue.isSelected())
					fitResults = (List<Object[]>)session.langSearchByValue(false, currentLanguage, text, true)[2];
				else {
					String category = (String)searchCategory.getSelectedItem();
					if(category != null && category.length() > 0)
						fitResults = (List<Object[]>)session.langGetAllFromCategory(false, currentLanguage, category)[2];
					else
						fitResults = null;
				}
				updateFitsTable(fitResults);
			} catch(OmeaException e1) {
				Messages.showErrorMessage(e1);
			}
		}};
		// Stores the new selection in the static field and returns early when it is unchanged,
		// which avoids a needless query. For example, switching from "en" to "de" moves the text
		// from the "en" row to the "de" row, then reruns the search.
		languageField.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
			final String lastLanguage = currentLanguage;
			if(languageField.getSelectedItem() == null)
				return;
			currentLanguage = ((UIModelElement<String>)languageField.getSelectedItem()).getElement();
			if(currentLanguage.equals(lastLanguage))
				return;
			updateTranslationTable(lastLanguage, currentLanguage, text);
			searchAction.actionPerformed(e);
		}});
		searchByValue.addActionListener(searchAction);
		searchAllFromCategory.addActionListener(searchAction);
		searchCategory.addActionListener(searchAction);
		// Uses the code as the category and unchecks the include box, so the preview expression is
		// built without a category argument.
		getCategoryButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
			categoryField.setSelectedItem(code);
			includeCategoryField.setSelected(false);
			updateStatusBar();
		}});
		// Status bar update
		updateStatusBar();
		// Recomputes the preview whenever anything that feeds createReplacement changes.
		class StatusListener implements ActionListener, DocumentListener {
			public void actionPerformed(ActionEvent e) {
				updateStatusBar();
			}
			public void insertUpdate(DocumentEvent e) {
				updateStatusBar();
			}
			public void removeUpdate(DocumentEvent e) {
				updateStatusBar();
			}
			public void changedUpdate(DocumentEvent e) {
				updateStatusBar();
			}
		}
		final StatusListener statusListener = new StatusListener();
		categoryField.addActionListener(statusListener);
		((JTextField)categoryField.getEditor().getEditorComponent()).getDocument().addDocumentListener(statusListener);
		keyField.addActionListener(statusListener);
		keyField.getDocument().addDocumentListener(statusListener);
		includeCategoryField.addActionListener(statusListener);
		transformationField.addActionListener(statusListener);
		// Shows whether the entered key already exists in the category. Each edit turns the border
		// yellow and queues a check with the TimeoutExecutor, and the executor's callback later
		// runs updateKeyBorder.
		class KeyStatusListener implements ActionListener, DocumentListener, TimeoutExecutor.Task, Disposable {
			KeyStatusListener() {
				categoryField.addActionListener(this);
				keyField.addActionListener(this);
				keyField.getDocument().addDocumentListener(this);
				disposables.add(this);
			}
			private final TimeoutExecutor executor = new TimeoutExecutor(1000, this);
			public void performObjects(Collection objects) throws Throwable {
				// The callback is moved onto the Swing event thread, whichever thread the executor
				// uses to call it.
				SwingUtilities.invokeLater(new Runnable() { public void run() {
					updateKeyBorder();
				}});
			}
			/**
			 * The original border is captured before any indicator is applied. The green and
			 * yellow borders wrap it, so the field keeps its normal look inside the indicator.
			 */
			private final Border none = keyField.getBorder();
			private final CautionBlinker red = BlinkerFactory.cautionBlinker(BlinkerFactory.borderTarget(keyField, Color.red));
			private final Border green = BorderFactory.createCompoundBorder(
				ObjectTransferBorder.readyIndicator.getBorder(getBackground()), none);
			private final Border yellow = BorderFactory.createCompoundBorder(
				ObjectTransferBorder.waitingIndicator.getBorder(getBackground()), none);
			/**
			 * An empty category or key restores the plain border. If the session has no
			 * translations for the pair, the border turns green. If translations already exist,
			 * the red caution blinker starts. A session error is shown to the user and the border
			 * is left as it was.
			 */
			private void updateKeyBorder() {
				String category = (String)categoryField.getSelectedItem();
				String key = keyField.getText();
				if(category == null || category.length() == 0 || key == null || key.length() == 0) {
					keyField.setBorder(none);
					return;
				}
				try {
					Map translations = session.langReadTranslations(category, key);
					if(translations == null || translations.isEmpty()) {
						red.stopBlinking();
						keyField.setBorder(green);
					} else {
						red.startBlinking();
					}
				} catch(OmeaException e) {
					Messages.showErrorMessage(e);
				}
			}
			/**
			 * Every change stops any red blinking, marks the check as pending in yellow, and
			 * queues itself. The document callbacks forward here with a null event.
			 */
			public void actionPerformed(ActionEvent e) {
				red.stopBlinking();
				keyField.setBorder(yellow);
				executor.addObject(this);
			}
			public void insertUpdate(DocumentEvent e) {
				actionPerformed(null);
			}
			public void removeUpdate(DocumentEvent e) {
				actionPerformed(null);
			}
			public void changedUpdate(DocumentEvent e) {
				actionPerformed(null);
			}
			/**
			 * Called through the dialog's disposables. It detaches this listener from both fields
			 * and stops the blinker.
			 */
			public void dispose() {
				red.stopBlinking();
				categoryField.removeActionListener(this);
				keyField.removeActionListener(this);
				keyField.getDocument().removeDocumentListener(this);
			}
		}
		// The constructor registers this instance with the fields and with disposables, so no
		// reference needs to be kept here.
		new KeyStatusListener();
		// A window close, the cancel button and Escape all dispose without setting replacement.
		// Only the OK button goes through onOK, which can keep the dialog open.
		class Listener extends WindowAdapter implements ActionListener {
			public @Override void windowClosing(WindowEvent e) {
				dispose();
			}
			public void actionPerformed(ActionEvent e) {
				if(e.getSource() == okButton)
					onOK();
				else
					dispose();
			}
		}
		final Listener listener = new Listener();
		okButton.addActionListener(listener);
		cancelButton.addActionListener(listener);
		JPanel container = new JPanel(new BorderLayout());
		container.add(formBuilder.getPanel(), BorderLayout.CENTER);
		container.add(ButtonBarFactory.buildOKCancelBar(okButton, cancelButton), BorderLayout.SOUTH);
		// Escape delivers an event whose source is not okButton, so the listener treats it as
		// cancel.
		container.registerKeyboardAction(listener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		setContentPane(container);
		container.setBorder(Borders.DIALOG_BORDER);
		getRootPane().setDefaultButton(okButton);
		// Closing is routed through windowClosing to the overridden dispose, so the language and
		// category are saved on every close path.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(listener);
		replacement = null;
		pack();
		setLocationRelativeTo(null);
		// With no remembered language the user must pick one first. Otherwise focus goes to the
		// category, and startFromNeighborhood is queued on the event queue so it runs once the
		// modal dialog is showing.
		if(currentLanguage == null)
			languageField.requestFocus();
		else {
			categoryField.requestFocus();
			SwingUtilities.invokeLater(new Runnable() { public void run() {
				categoryField.startFromNeighborhood(code);
			}});
		}
		// Because the dialog is modal, this call blocks until dispose; when the constructor
		// returns, getReplacement already holds the outcome.
		setVisible(true);
	}

	private static JLabel hintLabel(String text) {
		JLabel label = new JLabel(text);
		label.setFont(UIManager.getFont("TextField.font"));
		return label;
	}

	/**
	 * The category is read from the editor so that text typed but not yet committed is included.
	 * For example, key "save", category "menu", include checked and toUpper selected give
	 * $text.toUpper($#("save", "menu")). With include checked and an empty category the result is
	 * $#("save", ""). An empty key gives null.
	 */
	private String createReplacement() {
		String category = (String)categoryField.getEditor().getItem(); // Not getSelectedItem()
		String key = keyField.getText();
		if(key == null || key.length() == 0)
			return null;
		String transformation = (transformationField.getSelectedItem() != null) ?
			((UIModelElement<String>)transformationField.getSelectedItem()).getElement() : null;
		StringBuilder builder = new StringBuilder();
		if(transformation != null)
			builder.append(transformation).append("(");
		builder.append("$#(\"").append(keyField.getText()).append("\"");
		if(includeCategoryField.isSelected()) {
			builder.append(", \"");
			if(category != null && category.length() > 0)
				builder.append(category);
			builder.append("\"");
		}
		builder.append(")");
		if(transformation != null)
			builder.append(")");
		return builder.toString();
	}

	/**
	 * Shows the expression the OK button would produce, or a hint while no key is entered.
	 */
	private void updateStatusBar() {
		String replacement = createReplacement();
		statusBar.setText((replacement != null) ?
			replacement : Language.getText("editor.lang-i18n.no-key-provided"));
	}

	/**
	 * With an empty key nothing happens and the dialog stays open. Every translation row is
	 * collected into a map sorted by language code, including rows that are blank or null. If the
	 * write fails, an error is shown and the dialog stays open; only a successful write records
	 * the replacement and closes.
	 */
	private void onOK() {
		String replacement = createReplacement();
		if(replacement == null)
			return;
		String category = (String)categoryField.getSelectedItem();
		String key = keyField.getText();
		Map<String, String> translations = new TreeMap<String, String>();
		for(int row = 0; row < translationTable.getModel().getRowCount(); ++row)
			translations.put((String)translationTable.getModel().getValueAt(row, 0),
				(String)translationTable.getModel().getValueAt(row, 1));
		try {
			session.langWriteTranslations(category, key, translations);
		} catch(OmeaException e) {
			Messages.showErrorMessage(e);
			return;
		}
		this.replacement = replacement;
		dispose();
	}

	public String getReplacement() {
		return replacement;
	}

	/**
	 * Saves the selected language and category into the static fields for the next dialog, then
	 * releases the helpers before the window itself is disposed.
	 */
	public void dispose() {
		UIModelElement<String> entry = (UIModelElement<String>)languageField.getSelectedItem();
		currentLanguage = (entry != null) ? entry.getElement() : null;
		currentCategory = (String)categoryField.getSelectedItem();
		for(Disposable disposable : disposables)
			disposable.dispose();
		super.dispose();
	}

	private JTable createFitsTable(final Session session) {
		// Tints each row by how its translation matches the pattern: green for an exact match,
		// yellow for a case-insensitive match, red otherwise, at 15% over the background. A
		// selected row first mixes the selection color in at 50%.
		TableCellRenderer renderer = new DefaultTableCellRenderer() {
			public @Override Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column) {
				Component result = super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);
				Color background = table.getBackground();
				if(isSelected)
					background = mixColors(table.getSelectionBackground(), background, 0.5f);
				String text = (String)table.getModel().getValueAt(row, 2);
				Color mixWith = (text.equals(pattern)) ? Color.GREEN
					: (text.equalsIgnoreCase(pattern)) ? Color.YELLOW : Color.RED;
				result.setBackground(mixColors(mixWith, background, 0.15f));
				return result;
			}
			private Color mixColors(Color c1, Color c2, float f) {
				return new Color(blend(c1.getRed(), c2.getRed(), f), blend(c1.getGreen(),
					c2.getGreen(), f), blend(c1.getBlue(), c2.getBlue(), f));
			}
			// Linear blend, truncated toward zero. For example, green (0,255,0) at 0.15 over white
			// gives red 0*0.15+255*0.85=216.75, so the color is (216,255,216).
			private int blend(int a, int b, float f) {
				return (int)(a * f + b * (1f - f));
			}
		};
		final JTable table = new JTable(new DefaultTableModel(new Object[] {
			Language.getText("editor.lang-i18n.category"),
			Language.getText("editor.lang-i18n.key"),
			Language.getText("editor.lang-i18n.translation") }, 0)
		{
			public @Override boolean isCellEditable(int row, int column) {
				return false;
			}
		}) {
			// Returning the same renderer for every column class makes all three columns use the
			// tint.
			public @Override TableCellRenderer getDefaultRenderer(Class<?> columnClass) {
				return renderer;
			}
		};
		// A double click reads the stored translations for the row's category and key into the
		// translation table. Languages missing from the returned map get null. It then sets the
		// category and key, which also triggers the key-exists check. A third click goes on to
		// confirm through onOK.
		table.addMouseListener(new MouseAdapter() { public @Override void mouseClicked(MouseEvent e) {
			if(e.getClickCount() < 2)
				return;
			int row = table.rowAtPoint(e.getPoint());
			if(row == -1)
				return;
			String category = (String)((DefaultTableModel)table.getModel()).getValueAt(row, 0);
			String key = (String)((DefaultTableModel)table.getModel()).getValueAt(row, 1);
			try {
				Map translations = session.langReadTranslations(category, key);
				for(row = 0; row < translationTable.getModel().getRowCount(); ++row) {
					String language = (String)translationTable.getModel().getValueAt(row, 0);
					translationTable.getModel().setValueAt(translations.get(language), row, 1);
				}
				categoryField.setSelectedItem(category);
				includeCategoryField.setSelected(true);
				keyField.setText(key);
			} catch(OmeaException e1) {
				Messages.showErrorMessage(e1);
			}
			if(e.getClickCount() >= 3)
				onOK();
		}});
		return table;
	}

	/**
	 * Does nothing for empty text. Otherwise it writes the text into the current language's row
	 * and clears the previous language's row. The rows are changed directly in the model's data
	 * vector, which fires no model event, so the repaint is what shows the change.
	 */
	public void updateTranslationTable(String lastLanguage, String currentLanguage, String text) {
		if(text == null || text.length() == 0)
			return;
		// add / set pattern
		for(Object row : ((DefaultTableModel)translationTable.getModel()).getDataVector()) {
			if(((Vector)row).elementAt(0).equals(currentLanguage)) {
				((Vector)row).setElementAt(text, 1);
				break;
			}
		}
		if(lastLanguage != null) {
			// Empty
			for(Object row : ((DefaultTableModel)translationTable.getModel()).getDataVector()) {
				if(((Vector)row).elementAt(0).equals(lastLanguage)) {
					((Vector)row).setElementAt(null, 1);
					break;
				}
			}
		}
		translationTable.repaint();
	}

	/**
	 * Builds one row per language in the map's iteration order. The language column is fixed at
	 * 100 pixels and only the translation column is editable. The row for the remembered language
	 * starts with the pattern and every other row starts empty.
	 */
	private JTable createTranslationTable(Map<String, String> languages) {
		JTable table = new JTable(new DefaultTableModel(new Object[] {
			Language.getText("editor.lang-i18n.language"),
			Language.getText("editor.lang-i18n.translation") }, 0)
		{
			public @Override boolean isCellEditable(int row, int column) {
				return column == 1;
			}
		});
		TableColumn leftColumn = table.getColumnModel().getColumn(0);
		leftColumn.setPreferredWidth(100);
		leftColumn.setMinWidth(100);
		leftColumn.setMaxWidth(100);
		for(Map.Entry<String, String> entry : languages.entrySet()) {
			String value = (currentLanguage != null && currentLanguage.equals(entry.getKey())) ? pattern : "";
			((DefaultTableModel)table.getModel()).addRow(new Object[] { entry.getKey(), value });
		}
		// Commits a cell edit in progress when focus leaves the table, for example to the OK
		// button, so onOK reads the typed value.
		table.putClientProperty("terminateEditOnFocusLost", true);
		return table;
	}

	private JScrollPane createScrollPane(Component inner) {
		JScrollPane scroller = new JScrollPane(inner);
		scroller.setPreferredSize(new Dimension(300, 100));
		return scroller;
	}

	/**
	 * Removes all rows, starting from the last one. Then it sorts the given list in place by match
	 * rank and, within a rank, by text ignoring case. For pattern "Save", the texts "Save", "SAVE"
	 * and "Load" rank 0, 1 and 2.
	 */
	private void updateFitsTable(List<Object[]> rows) {
		DefaultTableModel model = (DefaultTableModel)fitsTable.getModel();
		while(model.getRowCount() > 0)
			model.removeRow(model.getRowCount() - 1);
		if(rows != null) {
			Collections.sort(rows, new Comparator<Object[]>() {
				public int compare(Object[] row1, Object[] row2) {
					String text1 = (String)row1[2];
					String text2 = (String)row2[2];
					int fit1 = (text1.equals(pattern)) ? 0 : text1.equalsIgnoreCase(pattern) ? 1 : 2;
					int fit2 = (text2.equals(pattern)) ? 0 : text2.equalsIgnoreCase(pattern) ? 1 : 2;
					if(fit1 != fit2)
						return fit1 - fit2;
					return text1.compareToIgnoreCase(text2);
				}
			});
			for(Object[] row : rows)
				model.addRow(row);
		}
		fitsTable.repaint();
	}

	/* default */ static JComboBox createLanguageField(Map<String, String> languages, String current) {
		// Each entry carries the language code and displays it as code(name). The entry matching
		// current is selected, and the selection is null when no entry matches.
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		UIModelElement<String> entryToSelect = null;
		for(Map.Entry<String, String> entry : languages.entrySet()) {
			UIModelElement<String> langEntry = new UIModelElement<String>(entry.getKey(),
				entry.getKey() + "(" + entry.getValue() + ")");
			if(entry.getKey().equals(current))
				entryToSelect = langEntry;
			model.addElement(langEntry);
		}
		JComboBox combo = new JComboBox(model);
		combo.setSelectedItem(entryToSelect);
		return combo;
	}
}
