package solvitix.customize;

/** Editor of the editor's facilities (/gui/facilities).
 */
public class FacilitiesPreferencesEditor extends SimplePreferencesEditor
{
	public FacilitiesPreferencesEditor()
	{
		super("facilities");
		addSection("tool-tips", check("smart-tool-tips-enabled"));
	}
}
