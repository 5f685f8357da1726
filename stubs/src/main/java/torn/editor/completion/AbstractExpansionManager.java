/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.completion;

import javax.swing.Icon;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/** Says what the text before the caret may be completed with. */
public abstract class AbstractExpansionManager {
    /** Where the text to complete starts, or -1 when there is nothing to complete at the offset. */
    protected abstract int getExpantionStart(Document doc, int offset);

    protected abstract String[] getPossibleExpansions(String prefix);

    protected abstract ExpansionOpportunity createExpansionOpportunity(Document doc, int offset, int length, String item, String description);

    /** The proposals for the caret offset, or null. */
    ExpansionOpportunity[] getExpansions(Document doc, int offset) throws BadLocationException {
        int start = getExpantionStart(doc, offset);
        if (start < 0) {
            return null;
        }
        String[] items = getPossibleExpansions(doc.getText(start, offset - start));
        ExpansionOpportunity[] result = new ExpansionOpportunity[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = createExpansionOpportunity(doc, start, offset - start, items[i], null);
        }
        return result;
    }

    /** Replaces the text from offset, length long, with its text. */
    protected static class DefaultExpansionOpportunity implements ExpansionOpportunity {
        private final Document doc;
        private final int offset, length;
        private final String text, description;
        private final Icon icon;

        public DefaultExpansionOpportunity(Document doc, int offset, int length, String text, String description, Icon icon) {
            this.doc = doc;
            this.offset = offset;
            this.length = length;
            this.text = text;
            this.description = description;
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public String getDescription() {
            return description;
        }

        public Icon getIcon() {
            return icon;
        }

        public void expand() {
            try {
                doc.remove(offset, length);
                doc.insertString(offset, text, null);
            } catch (BadLocationException e) {
                // the text changed meanwhile
            }
        }

        public String toString() {
            return description == null ? text : text + "  " + description;
        }
    }
}
