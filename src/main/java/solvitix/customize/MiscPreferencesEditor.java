/*
 * Builds the editor pane for the misc preference node: four titled sections whose check boxes,
 * colour fields and number combos each edit one key of that node.
 */
package solvitix.customize;

/** Editor of the miscellaneous editor settings (/gui/editor/misc), read by the editor features.
 */
public class MiscPreferencesEditor extends SimplePreferencesEditor
{
	public MiscPreferencesEditor()
	{
		super("misc");
		addSection("typing", check("auto-indent-enabled"), check("replace-tabs-with-spaces"),
			number("tab-size", 2, 3, 4, 8));
		addSection("view", check("line-numbering-enabled"), check("line-wrap-enabled"),
			row(check("highlight-line-enabled"), color("highlight-line-color")));
		addSection("selection", color("selection-color"), color("selected-text-color"));
		addSection("undo", number("undo-limit", 50, 100, 500, 1000), check("undo-after-save-enabled"));
	}
}
