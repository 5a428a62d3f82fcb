/*
 * Checks the StringsKt helpers. replace is tested with empty, repeated and absent needles. isBlank
 * is tested with whitespace that includes a non-breaking space. The case-ignoring prefix, region
 * and equality checks are tested, including with nulls.
 */
package app.core;

import static app.core.StringsKt.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class StringsKtTest {
    @Test
    public void replaceHandlesEmptyRepeatedAndMissingNeedles() {
        // An empty needle inserts the replacement at every boundary, which is three boundaries for
        // "ab".
        assertEquals("-a-b-", replace("ab", "", "-"));
        assertEquals("", replace("", "", ""));
        assertEquals("aXYcaXYc", replace("abcabc", "b", "XY"));
        // Matches do not overlap: "aaaa" holds two "aa" matches, giving "bb".
        assertEquals("bb", replace("aaaa", "aa", "b"));
        assertEquals("a", replace("bab", "b", ""));
        String s = "abc";
        // When the needle is absent, the same instance is returned.
        assertSame(s, replace(s, "z", "y"));
    }

    @Test
    public void blankAndCaseIgnoringComparisons() {
        assertTrue(isBlank(""));
        assertTrue(isBlank(" \t\n\u00a0"));
        assertFalse(isBlank("  a "));
        assertTrue(startsWith("Hello", "hE", true));
        assertFalse(startsWith("Hello", "hE", false));
        // A prefix longer than the string never matches.
        assertFalse(startsWith("He", "hello", true));
        assertTrue(startsWithAt(2, "xxHi", "hI", true));
        // Here the region starts at offset 1 of "xABCx" and offset 0 of "abc", and is 3 characters
        // long.
        assertTrue(regionMatches(1, 0, 3, "xABCx", "abc", true));
        assertFalse(regionMatches(1, 0, 3, "xABCx", "abc", false));
        assertTrue(equalsIgnoreCase(null, null));
        assertFalse(equalsIgnoreCase(null, "a"));
        assertTrue(equalsIgnoreCase("aB", "Ab"));
    }
}
