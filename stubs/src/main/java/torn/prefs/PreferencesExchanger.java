/* Stand-in for the maker's torn.prefs library (not available): written from its callers. */
package torn.prefs;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import torn.util.FileFormatException;

/**
 * Reads preferences from a text file, one value a line: {@code node/child/key = value}, the path relative to the
 * node given. A value is a colour {@code #rrggbb}, {@code true}/{@code false}, an integer, empty (null), or a
 * string. Lines starting with # are comments.
 */
public class PreferencesExchanger {
    private static final PreferencesExchanger global = new PreferencesExchanger();

    public static PreferencesExchanger getGlobalInstance() {
        return global;
    }

    public void loadPreferences(Preferences preferences, InputStream stream) throws IOException, FileFormatException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            for (int n = 1; (line = in.readLine()) != null; n++) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                int eq = line.indexOf('=');
                if (eq <= 0)
                    throw new FileFormatException("Line " + n + ": expected path = value");
                String path = line.substring(0, eq).trim();
                int slash = path.lastIndexOf('/');
                preferences.node(slash < 0 ? "" : path.substring(0, slash))
                    .put(path.substring(slash + 1), value(line.substring(eq + 1).trim()));
            }
        }
    }

    private static Object value(String text) {
        if (text.isEmpty())
            return null;
        if (text.matches("#[0-9a-fA-F]{6}"))
            return new Color(Integer.parseInt(text.substring(1), 16));
        if (text.equals("true") || text.equals("false"))
            return Boolean.valueOf(text);
        if (text.matches("-?\\d{1,9}"))
            return Integer.valueOf(text);
        return text;
    }
}
