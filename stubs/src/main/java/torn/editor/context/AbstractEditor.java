/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.context;

/** An editor of one content type of an item, registered in an EditContext. */
public abstract class AbstractEditor {
    EditContext context;

    public abstract String getContentType();

    /** The item being edited, or null. */
    public abstract Object getEditedItem();

    public abstract Object getContent();

    public abstract void setContent(Object itemID, Object content);

    public abstract void clearContent();

    /** Tells the context that the user changed the content. */
    protected void fireContentChanged() {
        if (context != null) {
            context.contentChanged(this);
        }
    }
}
