package app.core;

import android.content.ComponentName;

/** Component name of the launcher's home activity. */
public final class HomeActivityComponent {
    /**
     * Package name first, then the fully qualified class name, as ComponentName expects.
     */
    public static final ComponentName homeActivity = new ComponentName("dralalio.launcher",
            "dralalio.launcher.ui.HomeActivity");
}
