/*
 * Immutable pair of long bounds with value equality, a hash over both and a start:end text form.
 */
package app.core;

public final class LongRange {

    public static final LongRangeCompanion Companion = new LongRangeCompanion();
    public final long start;
    public final long end;

    /**
     * Arguments come end first: new LongRange(10, 2) has start 2, end 10 and prints 2:10.
     */
    public LongRange(long end, long start) {
    this.end = end;
    this.start = start;
    }

    @Override
    public final boolean equals(Object other) {
    if (this == other)
    return true;
    if (!(other instanceof LongRange))
    return false;

    final LongRange that = (LongRange) other;
    if (this.end != that.end)
        return false;
    if (this.start != that.start)
        return false;

    return true;
}

    @Override
    public final int hashCode() {
        // Each long is folded by XOR of its high and low halves, as Long.hashCode does, then hash
        // = end fold * 31 + start fold.
        int hash = (int) (end ^ (end >>> 32)) * 31;
        hash = hash + (int) (start ^ (start >>> 32));
        return hash;
    }

    @Override
    public final String toString() {
    return start + ":" + end;
}

    public static final class LongRangeCompanion {
    }
}
