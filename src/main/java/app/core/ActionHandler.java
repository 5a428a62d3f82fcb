/*
 * One-method contract for code that acts on a received Intent.
 */
package app.core;

import android.content.Intent;

public interface ActionHandler {
    void handle(Intent intent);
}
