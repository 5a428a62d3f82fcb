package app.core;

import java.util.NoSuchElementException;

/** Walks an IntProgression; hasNext tells whether nextInt has another value. */
public final class IntIterator {
    public final int last;
    public final int step;
    public int next;
    public boolean hasNext;

    public IntIterator(int first, int last, int step) {
        this.last = last;
        this.step = step;
        this.next = first;
        this.hasNext = step > 0 ? first <= last : first >= last;
    }

    public int nextInt() {
        if (!hasNext) throw new NoSuchElementException();
        int value = next;
        long following = (long) value + step;
        if (step > 0 ? following > last : following < last) hasNext = false;
        else next = (int) following;
        return value;
    }
}
