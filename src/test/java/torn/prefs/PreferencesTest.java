package torn.prefs;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import torn.util.FileFormatException;

public class PreferencesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void storedAndReadBack() {
        File file = new File(tmp.getRoot(), "dir/preferences.ser");
        Preferences prefs = new Preferences(file);
        prefs.node("/gui/editor").put("marker-color", Color.red);
        prefs.node("gui").node("editor/syntax").put("bold", Boolean.TRUE);
        prefs.flush();
        Preferences read = new Preferences(file);
        assertEquals(Color.red, read.node("gui/editor").get("marker-color"));
        assertTrue(read.node("/gui/editor/syntax").getBoolean("bold", false));
    }

    @Test
    public void listenersHearRealChanges() {
        Preferences root = new Preferences();
        final List<String> heard = new ArrayList<String>();
        Preferences node = root.node("/a/b");
        node.addPreferenceChangeListener(e -> heard.add("node " + e.getKey()));
        root.node("a").addHierarchyChangeListener(e -> heard.add("tree " + e.getKey()));
        node.put("x", 1);
        node.put("x", 1);
        root.node("a").put("y", 2);
        assertEquals(Arrays.asList("node x", "tree x", "tree y"), heard);
    }

    @Test
    public void schemaLoadsOverDefaults() throws Exception {
        NodeDescription text = new NodeDescription("text").setDefault("foreground", Color.black).setDefault("font-size", 12);
        text.addChild(new NodeDescription("syntax"));
        Preferences schema = text.createPreferences();
        PreferencesExchanger.getGlobalInstance().loadPreferences(schema,
            new ByteArrayInputStream("# comment\nforeground = #ff0000\nsyntax/JavaKeyword/bold = true\n".getBytes()));
        Preferences target = new Preferences();
        target.putTree(schema);
        assertEquals(Color.red, target.get("foreground"));
        assertEquals(12, target.get("font-size"));
        assertEquals(Boolean.TRUE, target.node("syntax/JavaKeyword").get("bold"));
    }

    @Test(expected = FileFormatException.class)
    public void schemaLineWithoutValueIsRejected() throws Exception {
        PreferencesExchanger.getGlobalInstance().loadPreferences(new Preferences(), new ByteArrayInputStream("foreground\n".getBytes()));
    }
}
