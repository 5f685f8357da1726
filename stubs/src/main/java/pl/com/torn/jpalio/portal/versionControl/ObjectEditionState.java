/* Stand-in for the jPALIO server's shared types (not available): written from their callers. */
package pl.com.torn.jpalio.portal.versionControl;

import java.awt.Font;
import java.io.Serializable;
import java.util.Set;

import pl.com.torn.jpalio.util.gui.RGBColor;

/** Who edits an object now and who saved it last (since the last version). */
public class ObjectEditionState implements Serializable {
    private static final RGBColor FREE = new RGBColor(0, 0, 0), MINE = new RGBColor(0, 128, 0), OTHERS = new RGBColor(192, 0, 0);

    private final String lastSaveUser;
    private final Set<String> editors;

    public ObjectEditionState(String lastSaveUser, Set<String> editors) {
        this.lastSaveUser = lastSaveUser;
        this.editors = editors;
    }

    public String getLastSaveUser() {
        return lastSaveUser;
    }

    public Set<String> getEditors() {
        return editors;
    }

    /** Black when nobody edits the object, green when only login does, red when someone else does. */
    public static RGBColor getColor(ObjectEditionState state, String login) {
        if(state == null || state.editors.isEmpty())
            return FREE;
        return state.editors.size() == 1 && state.editors.contains(login) ? MINE : OTHERS;
    }

    /** A font style: bold when the object was saved since the last version. */
    public static Integer getStyle(ObjectEditionState state) {
        return state != null && state.lastSaveUser != null ? Font.BOLD : Font.PLAIN;
    }
}
