/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.config;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Configuration {
    /** A named part of the configuration with the pane that edits it. */
    public static class Element {
        private final String title;
        private final Component editor;
        private final List<ConfigurationListener> listeners = new CopyOnWriteArrayList<ConfigurationListener>();

        public Element(String title, Component editor) {
            this.title=title;
            this.editor=editor;
        }

        public Component getEditor() {return editor;}

        public void addConfigurationListener(ConfigurationListener l) {listeners.add(l);}

        public void fireContentChanged() {for(ConfigurationListener l : listeners) l.contentChanged(this);}

        public String toString() {return title;}
    }
}
