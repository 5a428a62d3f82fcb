package dralalio.launcher.widget;

/** The launcher's widgets (bound by LauncherApp). */
public interface WidgetManager {
}
