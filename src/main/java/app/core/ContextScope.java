/*
 * The Context is held as given. An Activity passed here stays reachable for as long as this scope
 * is.
 */
package app.core;

import android.content.Context;

/** A click scope that carries the context to act in. */
public class ContextScope implements ClickScope {
    public final Context context;

    public ContextScope(Context context) {
        this.context = context;
    }
}
