/*
 * Source that can also give its shape as an android.graphics.Path.
 */
package app.core;

import android.graphics.Path;

public interface PathSource extends Source {

    public Path toPath();
}
