/*
 * Small helpers: replacing a text document's whole content, a narrow filler component, and reading
 * a URL's content as UTF-8 text.
 */
package solvitix.util;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.Box;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class Utils {

    /** Replaces the whole content of the document. */
    public static void setText(Document document, String text) {
        try {
            // Removing from 0 to the current length is always a valid range; null text leaves the
            // document empty.
            document.remove(0, document.getLength());
            if (text != null) document.insertString(0, text, null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Placeholder taking the place of a switched-off gutter component. */
    public static Component createFiller() {
        return Box.createHorizontalStrut(2);
    }

    public static String getFileContentAsString(URL url) {
        try (InputStream in = url.openStream()) {
            // The whole stream is read into memory and closed either way; an I/O failure is
            // rethrown unchecked.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
