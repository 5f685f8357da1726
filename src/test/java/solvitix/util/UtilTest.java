/*
 * JUnit checks of how dotted codes split into a name and a package, and how keyed texts get their
 * arguments filled in.
 */
package solvitix.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class UtilTest {
    @Test
    public void dottedCodeSplitsAtLastDot() {
        assertEquals("C", PalioUtils.getName("a.b.C"));
        assertEquals("a.b", PalioUtils.getPackage("a.b.C"));
        assertEquals("C", PalioUtils.getName("C"));
        assertEquals("", PalioUtils.getPackage("C"));
    }

    @Test
    public void textsFillArgumentsAndFallBackToKey() {
        assertEquals("Rows read: 3 of 10", Language.getText("connectors.rows-read", "3", "10"));
        // An unknown key is returned as the text itself rather than failing.
        assertEquals("no.such.key", Language.getText("no.such.key"));
    }
}
