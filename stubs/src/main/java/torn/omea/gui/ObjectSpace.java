/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui;

/** A kind of objects that models take or give (see Spaces). */
public interface ObjectSpace<T> {

    boolean contains(Object object);
}
