/* Stand-in for the maker's torn.util library (not available): written from its callers. */
package torn.util;

public interface Disposable {
    void dispose();
}
