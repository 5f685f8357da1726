/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.context;

/** Loading or storing an item's content failed. */
public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
