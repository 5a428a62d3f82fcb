/*
 * Bundles a Context, a Storage and an ActionScope, all fixed at construction, so they can be
 * passed around as one value.
 */
package app.core;

import android.content.Context;

public final class ScopedDependencies {
    public final ActionScope cacheStore;
    public final Context context;
    public final Storage storage;

    public ScopedDependencies(Context context, Storage storage, ActionScope cacheStore) {
        this.context = context;
        this.storage = storage;
        this.cacheStore = cacheStore;
    }
}
