/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.completion;

import javax.swing.Icon;

/** One proposal of a code completion. */
public interface ExpansionOpportunity {
    String getText();

    String getDescription();

    Icon getIcon();

    /** Puts the proposal into the document. */
    void expand();
}
