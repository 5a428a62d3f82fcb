/*
 * Kotlin no-argument lambda that reads the batching and silent-batching preferences and the device
 * screen state. When batching is enabled, the screen is off and silent batching is off, it
 * switches batching off in preferences and posts to SceneProvider for the current context on the
 * default channel. It returns Unit in every case.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BatchNotificationsFunction extends Lambda<Object> implements Function0<Object> {

    public final LauncherHost host;

    public BatchNotificationsFunction(LauncherHost host) {
        // Arity 0 matches the Function0 interface this lambda implements.
        super(0);
        this.host = host;
    }

    @Override
    public final Object invoke() {
        boolean batchingEnabled = host.preferences.getBoolean("dralalio.launcher.key.NOTIFICATION_BATCHING_ENABLED",
                false);
        boolean screenOn = host.deviceState.getState().isScreenOn();
        boolean batchSilent = host.preferences.getBoolean("dralalio.launcher.key.BATCH_SILENT_NOTIFICATIONS",
                false);
        // Example: enabled true, screen off, silent false leads to the branch. Screen on, or
        // silent true, leaves everything unchanged.
        if (batchingEnabled && (!screenOn && !batchSilent)) {
            PreferenceHelper.putBoolean(host.preferences, "dralalio.launcher.key.NOTIFICATION_BATCHING_ENABLED", false);
            SceneProvider.Companion.post(host.context, null, Channel.DEFAULT, 3);
        }
        return Unit.INSTANCE;
    }
}
