/* Stand-in for the maker's torn.omea.net library (not available): written from its callers. */
package torn.omea.net;

/** Timeouts in milliseconds by name ("connect", "call"); 0 waits without limit. */
public interface Timeouts {
    long getTimeout(String name);
}
