/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.config;

public interface ConfigurationListener {
    void childAdded(Configuration.Element parent, Configuration.Element child);
    void childRemoved(Configuration.Element parent, Configuration.Element child);
    void contentChanged(Configuration.Element source);
}
