/*
 * Base for preference node editors that build their pane in the constructor: each addSection call
 * appends a titled section to a vertical box, while check, color and number each create a control,
 * register it with addControl under its key and return the component to lay out. Labels and titles
 * are texts under a prefix built from the node name.
 */
package solvitix.customize;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import solvitix.util.Language;

import torn.gui.AbstractControlAdapters;
import torn.gui.ColorField;
import torn.gui.DataModels;
import torn.prefs.gui.AbstractPreferencesNodeEditor;

/** A node editor of titled sections of rows, each control editing one key of the node; the texts are
 * prefs.gui.&lt;node&gt;.&lt;key or section&gt;.
 */
abstract class SimplePreferencesEditor extends AbstractPreferencesNodeEditor
{
	private final Container pane = Box.createVerticalBox();
	private final String texts;

	SimplePreferencesEditor(String node)
	{
		// For node "misc" the key "tab-size" is labelled by the text prefs.gui.misc.tab-size.
		texts = "prefs.gui." + node + ".";
	}

	public Component getPane()
	{
		return pane;
	}

	void addSection(String title, Component... rows)
	{
		JPanel rowsPane = new JPanel(new GridBagLayout());
		GridBagConstraints bag = new GridBagConstraints();

		bag.anchor = GridBagConstraints.WEST;
		// REMAINDER puts each row on a line of its own, and WEST aligns the rows left.
		bag.gridwidth = GridBagConstraints.REMAINDER;

		for(Component row : rows)
			rowsPane.add(row, bag);

		// The limit-height panel keeps the vertical box from stretching a section past its
		// preferred height.
		JPanel section = new LimitHeightPanel(new FlowLayout(FlowLayout.LEFT));

		section.add(rowsPane);
		section.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), Language.getText(texts + title)));
		pane.add(section);
	}

	static Component row(Component... components)
	{
		Box row = Box.createHorizontalBox();

		for(Component component : components)
		{
			row.add(component);
			// A strut also follows the last component, so each row ends with 12 pixels of space.
			row.add(Box.createHorizontalStrut(12));
		}
		return row;
	}

	JCheckBox check(String key)
	{
		JCheckBox box = new JCheckBox(Language.getText(texts + key));

		addControl(key, AbstractControlAdapters.asAbstractControl(box));
		return box;
	}

	Component color(String key)
	{
		ColorField field = new ColorField();

		addControl(key, AbstractControlAdapters.asAbstractControl(field));
		return row(new JLabel(Language.getText(texts + key)), field);
	}

	Component number(String key, Integer... values)
	{
		NumericComboBox combo = new NumericComboBox(DataModels.createComboBoxModel(values));

		addControl(key, AbstractControlAdapters.asAbstractControl(combo));
		return row(new JLabel(Language.getText(texts + key)), combo);
	}
}
