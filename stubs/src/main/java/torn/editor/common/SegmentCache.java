/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.common;

import java.util.ArrayList;

import javax.swing.text.Segment;

/** Reuses Segments. */
public class SegmentCache {
    private static final ArrayList<Segment> free = new ArrayList<Segment>();

    public static synchronized Segment getSegment() {
        return free.isEmpty() ? new Segment() : free.remove(free.size() - 1);
    }

    public static synchronized void releaseSegment(Segment segment) {
        segment.array = null;
        segment.count = 0;
        free.add(segment);
    }
}
