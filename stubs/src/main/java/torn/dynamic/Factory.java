/* Stand-in for the maker's torn.dynamic library (not available): written from its callers. */
package torn.dynamic;

public interface Factory {
    Object create();
}
