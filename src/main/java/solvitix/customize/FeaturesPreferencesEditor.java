/*
 * Builds the "features" preferences page: three titled groups for auto-text, the marker and
 * text-block collapsing, stacked in one vertical box. Each group creates its controls, registers
 * each under its preference key with addControl, and lays them out. In two groups a master
 * checkbox enables or disables its dependent controls through a change listener. The constructor
 * builds every group once, and getPane returns the finished box.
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solvitix.util.Language;

import torn.gui.AbstractControlAdapters;
import torn.gui.ColorField;
import torn.prefs.gui.AbstractPreferencesNodeEditor;

/** Editor of solviTix specific editor features.
 */
public class FeaturesPreferencesEditor extends AbstractPreferencesNodeEditor
{
	/**
	 * Vertical stack that holds the group panels in the order the constructor adds them; getPane
	 * returns it.
	 */
	private final Container pane = Box.createVerticalBox();

	public FeaturesPreferencesEditor()
	{
		pane.add(createAutoTextChooser());
		pane.add(createMarkerChooser());
		pane.add(createTextBlockCollapsingChooser());
	}

	/**
	 * Builds the auto-text group: a master checkbox with the HTML and PL/SQL options indented
	 * beneath it.
	 */
	private Component createAutoTextChooser()
	{
		JCheckBox enabledChoice = new JCheckBox(Language.getText("prefs.gui.features.auto-text-enabled"));
		final JCheckBox htmlAutoTextChoice = new JCheckBox(Language.getText("prefs.gui.features.auto-text-html"));
		final JCheckBox plsqlAutoTextChoice = new JCheckBox(Language.getText("prefs.gui.features.auto-text-plsql"));

		// update internal status
		enabledChoice.addChangeListener(new ChangeListener()
		{
			// The listener runs only when the master box's state changes, and then sets the two
			// options' enabled flag to match its selection.
			public void stateChanged(ChangeEvent e)
			{
				boolean enabled = enabledChoice.isSelected();

				htmlAutoTextChoice.setEnabled(enabled);
				plsqlAutoTextChoice.setEnabled(enabled);
			}
		});

		// The keys given here are the names these controls are stored under, so renaming one
		// changes which preference the control edits.
		addControl("auto-text-enabled", AbstractControlAdapters.asAbstractControl(enabledChoice));
		addControl("auto-text-html", AbstractControlAdapters.asAbstractControl(htmlAutoTextChoice));
		addControl("auto-text-plsql", AbstractControlAdapters.asAbstractControl(plsqlAutoTextChoice));

		JPanel pane = new JPanel(new GridBagLayout());
		GridBagConstraints bag = new GridBagConstraints();

		bag.anchor = GridBagConstraints.WEST;
		bag.weightx = -1;
		bag.fill = GridBagConstraints.NONE;
		bag.gridwidth = GridBagConstraints.REMAINDER;

		pane.add(enabledChoice, bag);

		// This changes the Insets object owned by the shared constraints, but GridBagLayout copies
		// the constraints on each add, so the master checkbox added earlier keeps no indent while
		// the next two get a 20-pixel indent.
		bag.insets.left = 20;

		pane.add(htmlAutoTextChoice, bag);
		pane.add(plsqlAutoTextChoice, bag);

		// The grid is wrapped in a left-aligned flow panel so it keeps its natural width at the
		// left edge instead of stretching.
		JPanel pane2 = new LimitHeightPanel(new FlowLayout(FlowLayout.LEFT));

		pane2.add(pane);
		setTitle(pane2, Language.getText("prefs.gui.features.auto-text"));

		return pane2;
	}

	/**
	 * Builds the marker group as a single row: the enable checkbox, a 20-pixel gap, then a label
	 * and a colour field for the marker colour.
	 */
	private Component createMarkerChooser()
	{
		JCheckBox enabledChoice = new JCheckBox(Language.getText("prefs.gui.features.marker-enabled"));
		ColorField colorChoice = new ColorField();

		addControl("marker-enabled", AbstractControlAdapters.asAbstractControl(enabledChoice));
		addControl("marker-color", AbstractControlAdapters.asAbstractControl(colorChoice));

		Box topPane = Box.createHorizontalBox();

		topPane.add(enabledChoice);
		topPane.add(Box.createHorizontalStrut(20));
		topPane.add(new JLabel(Language.getText("prefs.gui.features.marker-color") + " "));
		topPane.add(colorChoice);

		JPanel pane = new LimitHeightPanel(new FlowLayout(FlowLayout.LEFT));

		pane.add(topPane);
		setTitle(pane, Language.getText("prefs.gui.features.marker"));

		return pane;
	}

	/**
	 * Builds the text-block collapsing group, a row with the enable box and a colour field,
	 * followed by indented script and tags options and a tag-list control.
	 */
	private Component createTextBlockCollapsingChooser()
	{
		// controls
		final JCheckBox enabledChoice = new JCheckBox(Language.getText("prefs.gui.features.text-block-collapsing-enabled"));
		ColorField colorChoice = new ColorField();
		JCheckBox scriptChoice = new JCheckBox(Language.getText("prefs.gui.features.text-block-collapsing-script"));
		JCheckBox tagsChoice = new JCheckBox(Language.getText("prefs.gui.features.text-block-collapsing-tags"));
		final StringListPopupControl tagListChoice = new StringListPopupControl();

		// add to controls list
		addControl("text-block-collapsing-enabled", AbstractControlAdapters.asAbstractControl(enabledChoice));
		addControl("text-block-collapsing-color", AbstractControlAdapters.asAbstractControl(colorChoice));
		addControl("text-block-collapsing-script", AbstractControlAdapters.asAbstractControl(scriptChoice));
		addControl("text-block-collapsing-tags", AbstractControlAdapters.asAbstractControl(tagsChoice));
		// The tag-list control is passed to addControl directly, without the adapter call used for
		// the Swing widgets.
		addControl("text-block-collapsing-tag-list", tagListChoice);

		Box topPane = Box.createHorizontalBox();

		topPane.add(enabledChoice);
		topPane.add(Box.createHorizontalStrut(20));
		topPane.add(new JLabel(Language.getText("prefs.gui.features.text-block-collapsing-color") + " "));
		topPane.add(colorChoice);

		// Toggling the master box enables or disables the script and tags boxes and the tag-list
		// pane, but not the colour field in the same row.
		enabledChoice.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				boolean enabled = enabledChoice.isSelected();

				scriptChoice.setEnabled(enabled);
				tagsChoice.setEnabled(enabled);
				tagListChoice.getPane().setEnabled(enabled);
			}
		});

		JPanel pane = new JPanel(new GridBagLayout());
		GridBagConstraints bag = new GridBagConstraints();

		bag.anchor = GridBagConstraints.WEST;
		bag.weightx = -1;
		bag.fill = GridBagConstraints.NONE;
		bag.gridwidth = GridBagConstraints.REMAINDER;

		pane.add(topPane, bag);
		bag.insets.left = 20;
		pane.add(scriptChoice, bag);
		bag.gridwidth = 1; // tags checkbox and its list share one row
		pane.add(tagsChoice, bag);
		// Setting REMAINDER again makes the tag-list pane the last cell, so it closes the row that
		// the tags checkbox began.
		bag.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(tagListChoice.getPane(), bag);

		JPanel pane2 = new LimitHeightPanel(new FlowLayout(FlowLayout.LEFT));

		pane2.add(pane);
		setTitle(pane2, Language.getText("prefs.gui.features.text-block-collapsing"));

		return pane2;
	}

	public Component getPane()
	{
		return pane;
	}

	/**
	 * Puts an etched border with the given title around a group panel.
	 */
	private static void setTitle(JComponent pane, String title)
	{
		pane.setBorder(new TitledBorder(
			BorderFactory.createEtchedBorder(), title));
	}
}
