/*
 * Attaches a Marker to a text component, switches its gutter column and highlight painter on or
 * off from preferences, and builds a Ctrl+J action that moves the caret to the marker's current
 * mark. The Marker is created once per component and cached under the "marker" client property, so
 * install and the action share one instance. install runs its listener once at once, then again on
 * each change of "marker-enabled" or "marker-color", and hands its removal to the given
 * Disposables. Gutter position 2 holds either the marker's gutter component or a blank filler,
 * depending on the enabled flag.
 */
package solvitix.editor.features;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

import solvitix.editor.features.marker.GenericPalioMarkAreaSelector;
import solvitix.util.Disposal;
import solvitix.util.Language;
import solvitix.util.Utils;

import torn.editor.common.Fragment;
import torn.editor.gutter.Gutter;
import torn.editor.marker.DefaultMarkPainter;
import torn.editor.marker.MarkAreaSelector;
import torn.editor.marker.Marker;
import torn.gui.ExtendedAction;
import torn.prefs.PreferenceChangeEvent;
import torn.prefs.PreferenceChangeListener;
import torn.prefs.Preferences;
import torn.util.Disposables;
import torn.util.Property;
import torn.util.ResourceManager;

public class MarkerFeature {
    /**
     * Returns the Marker cached in the component's "marker" client property, or creates, installs
     * and caches one on first use, so every caller for the same component gets the same instance.
     * A new marker starts with no mark painter, so it highlights nothing until install enables it.
     */
    private static Marker getMarker(JTextComponent textComponent, boolean jPalio) {
        Marker marker = (Marker) textComponent.getClientProperty("marker");
        if (marker == null) {
            MarkAreaSelector markAreaSelector = new GenericPalioMarkAreaSelector();
            marker = new Marker(markAreaSelector);
            marker.setMarkPainter(null);
            marker.install(textComponent);
            textComponent.putClientProperty("marker", marker);
        }
        return marker;
    }

    public static void install(final JTextComponent textComponent, final Preferences preferencesNode, final Gutter gutter, final boolean jPalio, final Disposables disposables) {
        // Listener that owns the marker state for this component; enabled starts false, so a first
        // call with the preference true runs the full enable path.
        PreferenceChangeListener updater = new PreferenceChangeListener() {
            Marker marker;
            JComponent markerGutterComponent;
            Component filler;
            DefaultMarkPainter markPainter;
            boolean enabled=false;

            @Override
			public void preferenceChange(PreferenceChangeEvent e) {
                // A null event, sent once from install below, is handled as an enable/disable
                // refresh.
                if (e == null || "marker-enabled".equals(e.getKey())) {
                    updateInstalled();
                } else if ("marker-color".equals(e.getKey())) {
                    updateColor();
                }
            }

            void updateInstalled() {
                boolean newEnabled = preferencesNode.getBoolean("marker-enabled", true);
                // Acts only on a real change, so repeated events with the same value never add the
                // gutter component twice.
                if (newEnabled != enabled) {
                    enabled = newEnabled;
                    if (enabled) {
                        if (marker == null) {
                            createMarker();
                        }
                        // Gives the marker its painter back so marks are highlighted, then swaps
                        // the filler out of gutter position 2 for the marker column.
                        marker.setMarkPainter(markPainter);
                        if (filler != null) {
                            gutter.remove(filler);
                        }
                        gutter.add(markerGutterComponent, 2);
                    } else {
                        // Disabling drops the painter and the marker column and puts a filler at
                        // position 2; the filler is created once and reused on later toggles.
                        marker.setMarkPainter(null);
                        gutter.remove(markerGutterComponent);
                        if (filler == null) {
                            filler = Utils.createFiller();
                        }
                        gutter.add(filler, 2);
                    }
                    // The gutter's children changed, so the enclosing container is revalidated and
                    // repainted; with no parent yet, the gutter is only invalidated for its later
                    // layout.
                    Component parent = gutter.getParent();
                    if (parent != null) {
                        parent.invalidate();
                        parent.validate();
                        parent.repaint();
                    } else {
                        gutter.invalidate();
                    }
                }

                // Covers the first call with the preference already false: enabled stays false,
                // the block above is skipped, and a filler goes in at position 0 while the marker
                // is never created.
                if (!enabled && filler == null) {
                    filler = Utils.createFiller();
                    gutter.add(filler, 0);
                }
            }

            // Builds the gutter component and painter lazily on first enable and applies the
            // current color to both.
            void createMarker() {
                marker = getMarker(textComponent, jPalio);
                markerGutterComponent = marker.createGutterComponent();
                markPainter = new DefaultMarkPainter();
                updateColor();
            }

            void updateColor() {
                // Both targets are null-checked because a color change can arrive before the
                // marker exists; the text repaints only while enabled, since a disabled marker has
                // no painter.
                Color color = (Color) preferencesNode.get("marker-color");
                if (markerGutterComponent != null) {
                    markerGutterComponent.setForeground(color);
                }
                if (markPainter != null) {
                    markPainter.setColor(color);
                }
                if (enabled) {
                    textComponent.repaint();
                }
            }
        };
        // Syncs with the stored preferences before listening, so the gutter is right from the
        // start.
        updater.preferenceChange(null);
        preferencesNode.addPreferenceChangeListener(updater);
        if (disposables != null) {
            disposables.add(Disposal.preferenceChangeListenerDisposal(preferencesNode, updater));
        }
    }

    public static Action createJumpToRelatedTokenAction(JTextComponent textComponent, boolean jPalio) {
        // Gets the same marker install uses through the client property, so the action works
        // whether or not the marker display is enabled.
        final Marker marker = getMarker(textComponent, jPalio);
        final Action action = new ExtendedAction(Language.getText("editor.jump-to-related-token"),
            new Property("MenuItemIcon", ResourceManager.getIcon("actions/jump-to-related-token.gif")),
            new Property("SmallIcon", ResourceManager.getIcon("actions/jump-to-related-token.gif")),
            new Property("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_DOWN_MASK))
        ) {
            @Override
			public void actionPerformed(ActionEvent e) {
                // Moves the caret to the end offset of the current mark; with no mark, nothing
                // happens.
                Fragment mark = marker.getMark();
                if (mark != null) {
                    textComponent.setCaretPosition(mark.getEndOffset());
                }
            }
        };
        ChangeListener actionUpdater = new ChangeListener() {
            @Override
			public void stateChanged(ChangeEvent e) {
                // Keeps the action enabled only while a mark exists; run once now, then on each
                // marker change.
                action.setEnabled(marker.getMark() != null);
            }
        };
        actionUpdater.stateChanged(null);
        marker.addChangeListener(actionUpdater);
        // Binds Ctrl+J in the component's input map to the "jump-to-related-token" key, the same
        // keystroke as the action's accelerator.
        textComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_DOWN_MASK), "jump-to-related-token");
        return action;
    }
}
