/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.sticky;

import javax.swing.text.Position;

/** A note stuck to a place of a document. */
public class StickyNote {
    private final String text;
    /** Where the note sticks; placed at the caret when a StickyNotesManager first shows it. */
    Position position;

    public StickyNote(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
