/*
 * Checks several LauncherUtils helpers: hex encoding, comma-separated placeholder lists, clamping,
 * StateBox unwrapping and timing. It also checks the equality and hash rules of LongRange,
 * TextLayoutParams and StandardFontOption, how DoubleArrayBuffer grows, and how Equivalence
 * handles nulls.
 */
package app.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class ValuesTest {
    @Test
    public void hexPlaceholdersClampAndUnboxEdges() {
        // Each byte becomes two uppercase hex digits, and -1 becomes FF.
        assertEquals("000FABFF", LauncherUtils.bytesToHex(new byte[]{0, 15, (byte) 0xab, -1}));
        assertEquals("", LauncherUtils.bytesToHex(new byte[0]));
        for (int n = -1; n <= 3; n++) {
            StringBuilder sb = new StringBuilder("x");
            LauncherUtils.buildPlaceholders(sb, n);
            // n placeholders are joined by commas, 2n−1 characters in all. For n = 3 the result is
            // "x?,?,?". When n is 0 or less, the builder is left unchanged.
            assertEquals(n <= 0 ? "x" : "x" + "?,?,?".substring(0, 2 * n - 1), sb.toString());
        }
        assertEquals(0, LauncherUtils.clamp(-1, 0, 10));
        assertEquals(0, LauncherUtils.clamp(0, 0, 10));
        assertEquals(10, LauncherUtils.clamp(10, 0, 10));
        assertEquals(10, LauncherUtils.clamp(11, 0, 10));
        // A box holding a value is unwrapped, a box holding null is returned as it is, and values
        // that are not boxes pass straight through.
        assertEquals("s", LauncherUtils.unboxState(new StateBox("s")));
        StateBox empty = new StateBox(null);
        assertSame(empty, LauncherUtils.unboxState(empty));
        assertEquals("v", LauncherUtils.unboxState("v"));
    }

    @Test
    public void timeActionMeasuresMilliseconds() {
        MeasuredResult<String> r = LauncherUtils.timeAction(() -> {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return "v";
        });
        assertEquals("v", r.value);
        // The duration is in milliseconds, so a 20 ms sleep gives at least 20 and far less than
        // 20000.
        assertTrue(r.duration >= 20 && r.duration < 20000);
    }

    @Test
    public void equalityAndHashRules() {
        LongRange r = new LongRange(1, 2);
        assertEquals(new LongRange(1, 2), r);
        assertEquals(new LongRange(1, 2).hashCode(), r.hashCode());
        assertNotEquals(new LongRange(2, 1), r);
        // toString writes the second value first, so (1, 2) prints as "2:1".
        assertEquals("2:1", r.toString());

        TextLayoutParams a = params(1f, 2), b = params(1f, 2);
        b.scaleY = 9f;
        b.maxLines = 9;
        b.lineSpacing = 9f;
        b.visible = false;
        // The hash ignores scaleY, maxLines, lineSpacing and visible but includes minLines.
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a.hashCode(), params(1f, 3).hashCode());

        assertEquals(new StandardFontOption(1), new StandardFontOption(1));
        assertEquals(new StandardFontOption(1).hashCode(), new StandardFontOption(1).hashCode());
        assertNotEquals(new StandardFontOption(1), new StandardFontOption(2));
    }

    @Test
    public void doubleBufferKeepsItsSizeWhileItGrows() {
        DoubleArrayBuffer buf = new DoubleArrayBuffer(new double[]{1, 2, 3});
        assertEquals(3, buf.getSize());
        // Three values get a capacity of 10. ensureCapacity(15) grows it to 20, a smaller request
        // leaves it unchanged, and the size stays 3 throughout.
        assertEquals(10, buf.data.length);
        buf.ensureCapacity(15);
        assertEquals(20, buf.data.length);
        buf.ensureCapacity(5);
        assertEquals(20, buf.data.length);
        assertEquals(3, buf.getSize());
        assertArrayEquals(new double[]{1, 2, 3}, (double[]) buf.toArray(), 0);
        assertEquals(0, ((double[]) new DoubleArrayBuffer(new double[0]).toArray()).length);
    }

    @Test
    public void equivalenceWithNulls() {
        Equivalence<Object> eq = Equivalence.DefaultEquivalence.INSTANCE, id = Equivalence.IdentityEquivalence.INSTANCE;
        String s = new String("a");
        assertTrue(eq.areEquivalent(null, null));
        assertFalse(eq.areEquivalent(null, "a"));
        assertFalse(eq.areEquivalent("a", null));
        assertTrue(eq.areEquivalent(s, "a"));
        // Identity compares references, and new String makes a distinct instance that is equal but
        // not identical.
        assertFalse(id.areEquivalent(s, "a"));
        assertTrue(id.test(s, s));
    }

    private static TextLayoutParams params(float weight, int minLines) {
        return new TextLayoutParams("title", null, weight, 10, 20, 1f, 1f, minLines, 4, 1.2f, true);
    }
}
