/*
 * Keeps one global boolean preference, "display-short-code" under "/common/object-tabs", and
 * offers a checkbox to edit it. Ticking the box stores the new value and fires a content change on
 * the configuration element. Listeners added through addDisplayShortCodeListener hear that change
 * and then read isDisplayShortCode.
 */
package solvitix.prefs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import palio.application.config.Configuration;
import palio.application.config.ConfigurationListener;

import solvitix.util.Language;

import torn.prefs.Preferences;

/** How the object tabs are titled: by the whole code or by its last part, kept in the preferences. */
public class ObjectTabsConfiguration {

    private static final Preferences node = Preferences.getGlobalInstance().node("/common/object-tabs");
    /**
     * Static initialisation order matters: node is set first, so isDisplayShortCode can read it
     * here to give the box its starting state.
     */
    private static final JCheckBox box = new JCheckBox(Language.getText("object-tabs.display-short-code"), isDisplayShortCode());
    private static final Configuration.Element element = new Configuration.Element(Language.getText("object-tabs.title"), box);
    static {
        box.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                node.put("display-short-code", box.isSelected());
                element.fireContentChanged();
            }
        });
    }

    public static boolean isDisplayShortCode() {
        return node.getBoolean("display-short-code", false);
    }

    public static void addDisplayShortCodeListener(ConfigurationListener listener) {
        element.addConfigurationListener(listener);
    }

    public static Configuration.Element createConfigurationEditor() {
        return element;
    }
}
