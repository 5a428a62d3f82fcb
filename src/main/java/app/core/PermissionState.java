package app.core;

/** The app's current permissions. */
public interface PermissionState {
}
