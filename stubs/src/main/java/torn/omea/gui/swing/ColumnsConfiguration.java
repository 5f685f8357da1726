/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.swing;

/** The columns of a table: content key, title and widths (-1: not set). */
public class ColumnsConfiguration {

    public static class Column {
        public final String key, title;
        public final int minWidth, preferredWidth, maxWidth;

        public Column(String key, String title, int minWidth, int preferredWidth, int maxWidth) {
            this.key = key;
            this.title = title;
            this.minWidth = minWidth;
            this.preferredWidth = preferredWidth;
            this.maxWidth = maxWidth;
        }

        public Column(String key, String title) {
            this(key, title, -1, -1, -1);
        }
    }

    private final Column[] columns;

    public ColumnsConfiguration(Column[] columns) {
        this.columns = columns;
    }

    public Column[] getColumns() {
        return columns;
    }
}
