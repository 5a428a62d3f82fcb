/*
 * Abstract buffer contract; toArray returns Object so that each subclass can hand back its own
 * primitive array type.
 */
package app.core;

/** A growing primitive array of type A; getSize counts the filled elements. */
public abstract class ArrayBufferBase<A> {
    public abstract void ensureCapacity(int minCapacity);

    public abstract Object toArray();

    public abstract int getSize();
}
