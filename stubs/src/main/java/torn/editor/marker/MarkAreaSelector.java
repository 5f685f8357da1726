/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.marker;

import javax.swing.text.Document;

import torn.editor.common.Fragment;

/** Chooses the text to mark for a caret position, e.g. the bracket matching the one at the caret. */
public interface MarkAreaSelector {
    Fragment getFragmentToMark(Document document, int currentPosition);
}
