/*
 * Growable store of doubles. size counts the valid elements, data may have spare slots beyond
 * them, and toArray copies out exactly size elements.
 */
package app.core;

import java.util.Arrays;

public final class DoubleArrayBuffer extends ArrayBufferBase<double[]> {
    public int size;
    public double[] data;

    public DoubleArrayBuffer(double[] startingData) {
        this.data = startingData;
        this.size = startingData.length;
        // Grows storage to at least ten slots while size stays at the starting length.
        ensureCapacity(10);
    }

    @Override
    public final void ensureCapacity(int minCapacity) {
        int currentCapacity = this.data.length;
        if (currentCapacity >= minCapacity) return;

        // Capacity doubles unless the request is larger. For example, capacity 4 with a request of
        // 10 gives 10, and capacity 8 with a request of 9 gives 16.
        int newCapacity = currentCapacity * 2;
        this.data = Arrays.copyOf(this.data, minCapacity >= newCapacity ?
                minCapacity : newCapacity);
    }

    @Override public final Object toArray() {
        return Arrays.copyOf(this.data, this.size);
    }

    @Override
    public final int getSize() {
        return this.size;
    }
}
