/* Stand-in for the maker's torn.editor library (not available): written from its callers. */
package torn.editor.transform;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import torn.editor.common.Fragment;

public class TextTransformFactory {
    /** Transforms the text of a fragment as a whole. */
    private abstract static class StringTransform implements TextTransform {
        abstract String transform(String text);

        public Fragment transformText(Document document, Fragment fragment) throws BadLocationException {
            String text = document.getText(fragment.getStartOffset(), fragment.getLength());
            String result = transform(text);
            if (!result.equals(text)) {
                document.remove(fragment.getStartOffset(), fragment.getLength());
                document.insertString(fragment.getStartOffset(), result, null);
            }
            return new Fragment(fragment.getStartOffset(), result.length());
        }
    }

    public static TextTransform upperCaseTransform() {
        return new StringTransform() {
            String transform(String text) {
                return text.toUpperCase();
            }
        };
    }

    public static TextTransform lowerCaseTransform() {
        return new StringTransform() {
            String transform(String text) {
                return text.toLowerCase();
            }
        };
    }

    /** Each word: the first letter upper case, the others lower case. */
    public static TextTransform capitalizeTransform() {
        return new StringTransform() {
            String transform(String text) {
                StringBuilder result = new StringBuilder(text.length());
                boolean wordStart = true;
                for (char c : text.toCharArray()) {
                    result.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
                    wordStart = !Character.isLetterOrDigit(c);
                }
                return result.toString();
            }
        };
    }
}
