/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.marker;

import javax.swing.text.Document;

import torn.editor.common.Fragment;
import torn.editor.syntax.util.TagInfo;
import torn.editor.syntax.util.TagParser;
import torn.editor.syntax.util.TagWalker;

/** Marks the tag complementary to the HTML tag at (or just before) the caret. */
public class HTMLMarkAreaSelector implements MarkAreaSelector {
    public Fragment getFragmentToMark(Document document, int currentPosition) {
        TagWalker tags = TagParser.getTagWalkerForPosition(document, currentPosition);
        if (tags.current() == null && currentPosition > 0) {
            tags = TagParser.getTagWalkerForPosition(document, currentPosition - 1);
        }
        TagInfo tag = tags.current() == null ? null : TagParser.findComplementaryTag(tags);
        return tag == null ? null : new Fragment(tag.getTagStartOffset(), tag.getTagEndOffset() - tag.getTagStartOffset());
    }
}
