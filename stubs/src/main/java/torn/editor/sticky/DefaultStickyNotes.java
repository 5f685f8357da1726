/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.sticky;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.Document;

/** The sticky notes of documents. */
public class DefaultStickyNotes {
    private final WeakHashMap<Document, List<StickyNote>> notes = new WeakHashMap<Document, List<StickyNote>>();
    private final EventListenerList listeners = new EventListenerList();

    public void add(Document document, StickyNote note) {
        getNotes(document).add(note);
        for (ChangeListener l : listeners.getListeners(ChangeListener.class)) {
            l.stateChanged(new ChangeEvent(this));
        }
    }

    List<StickyNote> getNotes(Document document) {
        List<StickyNote> list = notes.get(document);
        if (list == null) {
            notes.put(document, list = new ArrayList<StickyNote>());
        }
        return list;
    }

    void addChangeListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }
}
