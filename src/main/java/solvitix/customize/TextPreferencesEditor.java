/*
 * Builds the text-appearance preferences page: font family and size, a colour-schema chooser,
 * default foreground and background colours, and a syntax-highlighting customizer that draws on a
 * private preview style context. A change listener on each syntax style writes the whole style
 * context back into the "syntax" child of the current preferences node, but only while the
 * preferences field is non-null. startEditing stores the node and then imports its syntax styles.
 * loadSyntaxPreferences clears the field during an import so that this listener does not write the
 * import back into the node. Choosing a schema copies a bundled preferences file into the node and
 * then refreshes the styles and the colour fields.
 */
package solvitix.customize;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;

import solvitix.editor.features.SyntaxHighlightingFeature;
import solvitix.util.Language;
import solvitix.util.Utils;

import torn.editor.syntax.customize.SyntaxHighlightingCustomizer;
import torn.gui.AbstractControlAdapters;
import torn.gui.ColorField;
import torn.gui.DataModels;
import torn.gui.GUIUtils;
import torn.prefs.Preferences;
import torn.prefs.PreferencesExchanger;
import torn.prefs.gui.AbstractPreferencesNodeEditor;
import torn.util.FileFormatException;
import torn.util.TextUtils;

/** Text appearance preferences panel.
 *
 * @see torn.prefs.gui.AbstractPreferencesNodeEditor
 * @see SyntaxHighlightingFeature
 */
public class TextPreferencesEditor extends AbstractPreferencesNodeEditor
{
	private final boolean jPalio;
	private StyleContext previewStyleContext;
	private SyntaxHighlightingCustomizer customizer;
	private JPanel pane;

	public TextPreferencesEditor(boolean jPalio)
	{
		this.jPalio = jPalio;

		// customizer setup
		final String[] styleNames = SyntaxHighlightingFeature.syntaxStyles;

		// The customizer edits this style context, and the listeners below copy its styles into
		// the preferences node.
		previewStyleContext = SyntaxHighlightingFeature.createStyleContext();

		final ChangeListener styleContextChangeHandler = new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// The field is null before startEditing and while loadSyntaxPreferences imports,
				// so style changes made at those times are not exported.
				if(preferences != null)
				{
					SyntaxHighlightingFeature.exportPreferences(
						preferences.node("syntax"), previewStyleContext);
				}
			}
		};

		for(int i = 0; i < styleNames.length; i ++)
		{
			String styleName = styleNames[i];
			Style style = previewStyleContext.getStyle(styleName);

			// Style names that are missing from the context are skipped, so those styles get no
			// listener.
			if(style != null)
				style.addChangeListener(styleContextChangeHandler);
		}

		customizer = new SyntaxHighlightingCustomizer(previewStyleContext,
			SyntaxHighlightingFeature.getTokenizer("palioLanguage"));

		String previewText = Utils.getFileContentAsString(
			getClass().getResource("/solvitix/customize/syntax-preview.txt"));

		customizer.setPreviewText(previewText);
		// The preview area is sized to show six rows of the sample text loaded just above.
		customizer.setPreviewVisibleRowCount(6);
		customizer.setStyleNames(styleNames);

		pane = GUIUtils.createVerticalPanel();

		pane.add(createFontChooser());
		pane.add(createSchemaChooser());
		pane.add(createDefaultColorCustomizer());
		pane.add(customizer);
	}

	public Component getPane()
	{
		return pane;
	}

	// --------------------------------
	private ColorField foregroundChoice = new ColorField();
	private ColorField backgroundChoice = new ColorField();

	private Component createDefaultColorCustomizer()
	{
		// The anonymous layout caps the panel's maximum height at its preferred height while
		// leaving the width unbounded, so a stretching parent can widen it but cannot make it
		// taller.
		JPanel colorPane = new JPanel(new GridBagLayout()
		{
			public Dimension maximumLayoutSize(Container target)
			{
				Dimension size = preferredLayoutSize(target);

				return new Dimension(Integer.MAX_VALUE, size.height);
			}
		});

		colorPane.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
			Language.getText("prefs.gui.editor.text.defaultColors")));

		GridBagConstraints bag = new GridBagConstraints();

		bag.gridwidth = 1;
		bag.gridheight = 1;
		bag.weighty = -1;
		bag.insets = new Insets(2, 6, 2, 6);
		bag.fill = GridBagConstraints.VERTICAL;

		JLabel foregroundLabel = new JLabel(Language.getText("prefs.gui.editor.text.foreground"));
		foregroundLabel.setForeground(Color.black);

		bag.gridx = 0;
		bag.gridy = 0;
		bag.anchor = GridBagConstraints.WEST;
		bag.weightx = -1;
		colorPane.add(foregroundLabel, bag);

		// The maximum size is fixed at the preferred size, and the background field further down
		// reuses this same size so both colour fields match.
		foregroundChoice.setMaximumSize(foregroundChoice.getPreferredSize());
		foregroundChoice.setNullColorEnabled(false);
		bag.gridx = 1;
		bag.gridy = 0;
		bag.anchor = GridBagConstraints.EAST;
		bag.weightx = 1;
		colorPane.add(foregroundChoice, bag);

		foregroundChoice.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// Each change of colour is passed straight to the customizer's preview, and the
				// stored preference is left to the registered control.
				customizer.setPreviewForeground(foregroundChoice.getValue());
			}
		});

		JLabel backgroundLabel = new JLabel(Language.getText("prefs.gui.editor.text.background"));

		backgroundLabel.setForeground(Color.black);
		bag.gridx = 0;
		bag.gridy = 1;
		bag.anchor = GridBagConstraints.WEST;
		bag.weightx = -1;
		colorPane.add(backgroundLabel, bag);

		backgroundChoice.setNullColorEnabled(false);
		bag.gridx = 1;
		bag.gridy = 1;
		bag.anchor = GridBagConstraints.EAST;
		bag.weightx = 1;
		colorPane.add(backgroundChoice, bag);

		backgroundChoice.setMaximumSize(foregroundChoice.getPreferredSize());
		backgroundChoice.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				customizer.setPreviewBackground(backgroundChoice.getValue());
			}
		});

		// Both fields start from the customizer's current preview colours, before they are
		// registered under the "foreground" and "background" keys.
		foregroundChoice.setValue(customizer.getPreviewForeground());
		backgroundChoice.setValue(customizer.getPreviewBackground());

		addControl("foreground", AbstractControlAdapters.asAbstractControl(
			foregroundChoice));
		addControl("background", AbstractControlAdapters.asAbstractControl(
			backgroundChoice));

		return colorPane;
	}

	// ---------------------------------
	private JComboBox fontFamilyChooser;
	private NumericComboBox fontSizeChooser;

	private Integer[] getFontSizeList()
	{
		return new Integer[] { 8, 9, 10, 11, 12, 13, 15, 17, 20, 24, 30, 36 };
	}

	/**
	 * getAllFonts returns one Font for each face, such as a plain, bold and italic face of one
	 * family, so the set keeps each family name once after capitalize is applied; the names are
	 * then sorted in case-sensitive natural String order.
	 */
	private String[] getFontFamilyList()
	{
		HashSet fontFamilies = new HashSet();

		Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();

		for(int i = 0; i < fonts.length; i++)
			fontFamilies.add(TextUtils.capitalize(fonts[i].getFamily()));

		String[] list = (String[])fontFamilies.toArray(new String[fontFamilies.size()]);

		Arrays.sort(list);
		return list;
	}

	private Component createFontChooser()
	{
		// create font families list
		fontFamilyChooser = new JComboBox(
			DataModels.createComboBoxModel(getFontFamilyList()));

		// configure font families chooser popup list
		fontFamilyChooser.setMaximumRowCount(30);
		fontFamilyChooser.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				customizer.setPreviewFontFamily((String)fontFamilyChooser.getSelectedItem());
			}
		});

		addControl("font-family", AbstractControlAdapters.asAbstractControl(
			fontFamilyChooser));

		// create font sizes list
		fontSizeChooser =
			new NumericComboBox(DataModels.createComboBoxModel(getFontSizeList()));

		// same with sizes list
		fontSizeChooser.setMaximumRowCount(20);
		fontSizeChooser.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				customizer.setPreviewFontSize(fontSizeChooser.getValue());
			}
		});

		addControl("font-size", AbstractControlAdapters.asAbstractControl(
			fontSizeChooser));

		// labels
		JLabel label1 = new JLabel(Language.getText("prefs.gui.editor.text.font"));

		label1.setForeground(Color.black);

		JLabel label2 = new JLabel(Language.getText("prefs.gui.editor.text.font-size"));

		label2.setForeground(Color.black);

		JPanel fontPane = GUIUtils.createHorizontalPanel();

		fontPane.setBorder(new TitledBorder(
			BorderFactory.createEtchedBorder(),
			Language.getText("prefs.gui.editor.text.font-family")));
		fontPane.add(Box.createRigidArea(new Dimension(6, 0)));
		fontPane.add(label1);
		fontPane.add(Box.createRigidArea(new Dimension(6, 0)));
		fontPane.add(fontFamilyChooser);
		fontPane.add(Box.createRigidArea(new Dimension(10, 0)));
		fontPane.add(label2);
		fontPane.add(Box.createRigidArea(new Dimension(6, 0)));
		fontPane.add(fontSizeChooser);
		fontPane.add(Box.createRigidArea(new Dimension(6, 0)));

		// This selection fires the action listener, so the preview switches to that family; on a
		// non-editable combo box a name missing from the list leaves the selection unchanged.
		fontFamilyChooser.setSelectedItem("Monospaced");
		return fontPane;
	}

	/**
	 * After the superclass handles the controls, the syntax styles are imported again from the
	 * stored "syntax" node so the preview matches the saved values.
	 */
	public void cancelEditing()
	{
		super.cancelEditing();
		loadSyntaxPreferences();
	}

	/**
	 * The node being edited, or null before startEditing; loadSyntaxPreferences also sets it to
	 * null for the length of an import.
	 */
	private Preferences preferences;

	public void startEditing(Preferences preferences)
	{
		super.startEditing(preferences);

		this.preferences = preferences;
		loadSyntaxPreferences();
	}

	private void loadSyntaxPreferences()
	{
		if(preferences != null)
		{
			// The node is held in a local variable and the field cleared, so the style listeners
			// skip their export while importSyntax changes the styles; the field is restored after
			// the import.
			Preferences preferences = this.preferences;

			this.preferences = null;
			SyntaxHighlightingFeature.importPreferences(preferences.node("syntax"),
				previewStyleContext);
			this.preferences = preferences;
		}
	}

	// =======================================
	class Schema
	{
		/**
		 * A display name and a resource file name from one schema.conf entry, both trimmed;
		 * toString returns the name, which is what the combo box shows.
		 */
		final String schemaName;
		final String fileName;

		public Schema(String schemaName, String fileName)
		{
			this.schemaName = schemaName.trim();
			this.fileName = fileName.trim();
		}

		/**
		 * Copies the schema file's tree into the current node, re-imports the syntax styles from
		 * it, and sets both colour fields from the node's "foreground" and "background" values.
		 * Any exception, including one from a missing file or from a null node before editing
		 * starts, is printed and ends the load.
		 */
		public void load()
		{
			try
			{
				preferences.putTree(TextPreferencesEditor.loadSchema(fileName));
				loadSyntaxPreferences();
				foregroundChoice.setValue((Color)preferences.get("foreground"));
				backgroundChoice.setValue((Color)preferences.get("background"));
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		public String toString()
		{
			return schemaName;
		}
	}

	/**
	 * Reads the schema list resource as ISO-8859-2 and splits each line at its first '='; for
	 * example "Dark = dark.prefs" gives the name "Dark" and the file "dark.prefs". Lines with no
	 * '=' are skipped, a missing resource raises FileNotFoundException, and try-with-resources
	 * closes the reader.
	 */
	public Object[] loadSchemas()
		throws IOException
	{
		ArrayList list = new ArrayList(4);
		URL url = getClass().getResource("/solvitix/customize/schema/schema.conf");

		if(url == null)
			throw new FileNotFoundException();

		try(LineNumberReader in = new LineNumberReader(new InputStreamReader(url.openStream(), "ISO-8859-2")))
		{
			String line;

			while((line = in.readLine()) != null)
			{
				int pos = line.indexOf('=');

				if(pos != -1)
				{
					Schema schema = new Schema(line.substring(0, pos),
						line.substring(pos + 1, line.length()));

					list.add(schema);
				}
			}
		}

		return list.toArray();
	}

	private Component createSchemaChooser()
	{
		ComboBoxModel model;

		try
		{
			Object[] schemas = loadSchemas();

			model = DataModels.createComboBoxModel(schemas);
			// The first schema is preselected before the action listener exists, so it is shown in
			// the box but not applied to the preferences.
			model.setSelectedItem(schemas[0]);
		}
		catch(IOException ex)
		{
			// If the list cannot be read, the chooser is left empty and the rest of the page still
			// builds.
			model = GUIUtils.emptyComboBoxModel;
		}

		final JComboBox combo = new JComboBox(model);

		combo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Schema schema = (Schema)combo.getSelectedItem();

				// The selected item is null when the model is empty, and then nothing is loaded.
				if(schema != null)
					schema.load();
			}
		});

		JPanel schemaPane = GUIUtils.createHorizontalPanel();

		schemaPane.setBorder(new TitledBorder(
			BorderFactory.createEtchedBorder(),
			Language.getText("prefs.gui.editor.text.schema-choose")));

		JLabel label = new JLabel(Language.getText("prefs.gui.editor.text.schema"));

		label.setForeground(Color.black);
		schemaPane.add(Box.createHorizontalStrut(6));
		schemaPane.add(label);
		schemaPane.add(Box.createHorizontalStrut(12));
		schemaPane.add(combo);

		return schemaPane;
	}

	/**
	 * Creates an empty Preferences object from the metadata of the text-appearance node and fills
	 * it from the named file under the schema resource folder. A missing file raises
	 * FileNotFoundException, and a malformed one can raise FileFormatException.
	 */
	private static Preferences loadSchema(String fileName)
		throws FileFormatException, IOException
	{
		Preferences preferences = Preferences.getGlobalInstance()
			.node("/gui/editor/text-appeareance")
			.getMetaData().createPreferences();

		URL url = TextPreferencesEditor.class.getResource("/solvitix/customize/schema/"
			+ fileName);

		if(url == null)
			throw new FileNotFoundException();

		PreferencesExchanger.getGlobalInstance().loadPreferences(preferences, url.openStream());

		return preferences;
	}
}
