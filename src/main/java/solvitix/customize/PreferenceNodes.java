/*
 * Registers the tree of preference nodes and their default values as metadata of the global
 * preferences, so the editor features and the preferences editor have values to fall back to. The
 * body of declare runs once per process, guarded by a synchronized flag. On a first start, when
 * the syntax node has no children, it also loads the default colour schema into the text
 * appearance node.
 */
package solvitix.customize;

import java.awt.Color;
import java.io.InputStream;

import torn.prefs.NodeDescription;
import torn.prefs.Preferences;
import torn.prefs.PreferencesExchanger;

/** Describes the preference nodes (the tree of the preferences editor and the default values the editor features
 * read). Call {@link #declare()} at the start, before any preference is read.
 */
public class PreferenceNodes
{
	/**
	 * Set inside the synchronized declare, so a second call returns at once instead of rebuilding
	 * the metadata.
	 */
	private static boolean declared;

	public static synchronized void declare()
	{
		if(declared)
			return;
		declared = true;

		NodeDescription editor = new NodeDescription("editor");

		editor.addChild(new NodeDescription("text-appeareance")
			.setDefault("font-family", "Monospaced")
			.setDefault("font-size", 12));
		editor.addChild(new NodeDescription("misc")
			.setDefault("auto-indent-enabled", true)
			.setDefault("replace-tabs-with-spaces", false)
			.setDefault("tab-size", 4)
			.setDefault("line-numbering-enabled", true)
			.setDefault("line-wrap-enabled", false)
			.setDefault("highlight-line-enabled", true)
			.setDefault("highlight-line-color", new Color(0xe8f0ff))
			.setDefault("undo-limit", 100)
			.setDefault("undo-after-save-enabled", true));
		editor.addChild(new NodeDescription("search")
			.setDefault("highlight-matching-enabled", true)
			.setDefault("highlight-matching-color", new Color(0xffff80)));
		editor.addChild(new NodeDescription("features")
			.setDefault("auto-text-enabled", true)
			.setDefault("auto-text-html", true)
			.setDefault("auto-text-plsql", true)
			.setDefault("marker-enabled", true)
			.setDefault("marker-color", new Color(0x8080ff))
			.setDefault("text-block-collapsing-enabled", true)
			.setDefault("text-block-collapsing-color", Color.gray)
			.setDefault("text-block-collapsing-script", true)
			.setDefault("text-block-collapsing-tags", true)
			.setDefault("text-block-collapsing-tag-list", "table|tr|div|form|ul|ol|select"));
		editor.addChild(new NodeDescription("behavior")
			.setDefault("smart-home-enabled", true));

		NodeDescription gui = new NodeDescription("gui");

		gui.addChild(new NodeDescription("general"));
		// Attaching editor under gui gives the node paths such as /gui/editor/misc that the editor
		// features read.
		gui.addChild(editor);
		gui.addChild(new NodeDescription("facilities")
			.setDefault("smart-tool-tips-enabled", true));

		// The nameless root that gui, export-import and javadoc hang from.
		NodeDescription root = new NodeDescription("");

		root.addChild(gui);
		root.addChild(new NodeDescription("export-import").setDefault("encoding", "UTF-8"));
		root.addChild(new NodeDescription("javadoc"));

		Preferences preferences = Preferences.getGlobalInstance();

		preferences.setMetaData(root);

		// the first start: the colours of the first schema
		Preferences text = preferences.node("/gui/editor/text-appeareance");

		// An empty syntax node marks a first start; a failed schema load only prints its stack
		// trace and startup goes on.
		if(text.node("syntax").childrenNames().length == 0)
		{
			try(InputStream in = PreferenceNodes.class.getResourceAsStream("/solvitix/customize/schema/default.schema"))
			{
				PreferencesExchanger.getGlobalInstance().loadPreferences(text, in);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
