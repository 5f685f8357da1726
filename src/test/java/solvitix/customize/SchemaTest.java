/*
 * Checks that loading a schema into a copy of the text-appearance preferences replaces them as a
 * whole: an attribute or a style the schema does not name is cleared, and the colours it does set
 * reach the StyleContext built for the editor. The test runs on the Swing thread with a temporary
 * user.home, so it starts from preferences never saved before.
 */
package solvitix.customize;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.nio.file.Files;

import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.junit.Test;

import solvitix.editor.features.SyntaxHighlightingFeature;

import torn.prefs.Preferences;

public class SchemaTest {

    @Test
    public void aLoadedSchemaGivesExactlyItsStylesToTheEditor() throws Exception {
        // A new empty home means no stored preferences, which is why the first schema is the one
        // in use at the first check.
        System.setProperty("user.home", Files.createTempDirectory("schema").toString());
        SwingUtilities.invokeAndWait(this::loadAndApply); // the preferences are saved on the Swing thread
    }

    private void loadAndApply() {
        // The preference nodes must be declared before the text-appearance node is read.
        PreferenceNodes.declare();
        Preferences text = Preferences.getGlobalInstance().node("/gui/editor/text-appeareance");
        // the first start takes the first schema
        assertEquals(new Color(0x7f0055), text.node("syntax/JavaKeyword").get("foreground"));

        TextPreferencesEditor editor = new TextPreferencesEditor(false);
        // The schema is loaded into a copy, as the preferences editor works on one; the copy is
        // written back once editing stops.
        Preferences copy = text.getMetaData().createPreferences();
        copy.putTree(text);
        editor.startEditing(copy);
        copy.node("syntax/HtmlTag").put("italic", true); // an attribute the schema does not name
        copy.node("syntax/HtmlDefault").put("bold", true); // a style the schema does not name
        // Index 1 is a schema other than the first, so its colours differ from the defaults
        // checked above.
        try {
            ((TextPreferencesEditor.Schema) editor.loadSchemas()[1]).load();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        assertEquals(new Color(0x202020), copy.get("background"));
        assertEquals(null, copy.node("syntax/HtmlTag").get("italic"));
        assertEquals(null, copy.node("syntax/HtmlDefault").get("bold"));
        editor.stopEditing();
        text.putTree(copy);

        // The styles are built from the saved node and not from the copy, so this checks what an
        // editor would receive.
        StyleContext context = SyntaxHighlightingFeature.createStyleContext(text.node("syntax"), text, null);
        assertEquals(new Color(0xcc7832), StyleConstants.getForeground(context.getStyle("JavaKeyword")));
        // the text's colour reaches the styles that set none
        assertEquals(new Color(0xe0e0e0), StyleConstants.getForeground(context.getStyle("PalioDefault")));
    }
}
