/* Stand-in for the jPALIO server's shared types (not available): written from their callers. */
package palio.connectors;

import java.io.Serializable;
import java.util.List;

/** Rows start..start+count-1 of a query; columnTypes are class names; allCount counts every row. */
public class SQLQueryResult implements Serializable {
    public final String[] columnNames, columnTypes;
    public final List<Object[]> data;
    public final long allCount;

    public SQLQueryResult(String[] columnNames, String[] columnTypes, List<Object[]> data, long allCount) {
        this.columnNames = columnNames;
        this.columnTypes = columnTypes;
        this.data = data;
        this.allCount = allCount;
    }
}
