/*
 * Wraps the removal of a listener from its preferences node as a Disposable, so whoever added it
 * can later drop it with one dispose call.
 */
package solvitix.util;

import torn.prefs.HierarchyChangeListener;
import torn.prefs.PreferenceChangeListener;
import torn.prefs.Preferences;
import torn.util.Disposable;

/** Disposables removing a listener that the caller has added. */
public class Disposal {

    /**
     * The node and listener are captured here; each dispose call asks that same node to remove
     * that same listener.
     */
    public static Disposable preferenceChangeListenerDisposal(final Preferences node, final PreferenceChangeListener listener) {
        return new Disposable() {
            public void dispose() {node.removePreferenceChangeListener(listener);}
        };
    }

    public static Disposable preferenceHierarchyChangeListenerDisposal(final Preferences node, final HierarchyChangeListener listener) {
        return new Disposable() {
            public void dispose() {node.removeHierarchyChangeListener(listener);}
        };
    }
}
