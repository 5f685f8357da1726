/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.common;

import javax.swing.text.Segment;

public class SegmentUtilities {
    public static boolean equals(Segment segment, String text) {
        if (segment.count != text.length()) {
            return false;
        }
        for (int i = 0; i < segment.count; i++) {
            if (segment.array[segment.offset + i] != text.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
