/*
 * Binder stub that holds one final value, set at construction, for passing wherever an
 * IObjectWrapper is expected.
 */
package app.core;

import com.google.android.gms.dynamic.IObjectWrapper;

/** Play services' object wrapper (its constructor is private); its one field is what ObjectWrapper.unwrap reads. */
public final class ObjectWrapper<T> extends IObjectWrapper.Stub {
    private final T value;

    public ObjectWrapper(T value) {
        this.value = value;
    }
}
