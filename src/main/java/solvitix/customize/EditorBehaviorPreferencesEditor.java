package solvitix.customize;

/** Editor of the editor's key behaviour (/gui/editor/behavior).
 */
public class EditorBehaviorPreferencesEditor extends SimplePreferencesEditor
{
	public EditorBehaviorPreferencesEditor()
	{
		super("behavior");
		addSection("keys", check("smart-home-enabled"));
	}
}
