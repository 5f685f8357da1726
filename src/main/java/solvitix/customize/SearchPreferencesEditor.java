/*
 * Builds the editor pane for the search node: one section pairing the matching-highlight switch
 * with its colour.
 */
package solvitix.customize;

/** Editor of the search settings (/gui/editor/search).
 */
public class SearchPreferencesEditor extends SimplePreferencesEditor
{
	public SearchPreferencesEditor()
	{
		super("search");
		addSection("highlight-matching", row(check("highlight-matching-enabled"), color("highlight-matching-color")));
	}
}
