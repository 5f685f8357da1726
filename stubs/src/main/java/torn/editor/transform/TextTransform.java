/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.transform;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import torn.editor.common.Fragment;

/** Changes a fragment of a document's text; returns the fragment of the new text. */
public interface TextTransform {
    Fragment transformText(Document document, Fragment fragment) throws BadLocationException;
}
