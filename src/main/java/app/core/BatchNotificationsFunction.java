package app.core;

public final class BatchNotificationsFunction extends LambdaImpl implements ZeroArgFunction {

    public final LauncherHost host;

    public BatchNotificationsFunction(LauncherHost host) {
        super(0);
        this.host = host;
    }

    @Override
    public final Object invoke() {
        boolean launcherEnabled = host.preferences.getBoolean("dralalio.launcher.key.NOTIFICATION_BATCHING_ENABLED",
                false);
        boolean screenOn = host.deviceState.getState().isScreenOn();
        boolean ignore = host.preferences.getBoolean("dralalio.launcher.key.BATCH_SILENT_NOTIFICATIONS",
                false);
        // Batching is switched off and the post sent only when batching is on, the screen is off
        // and silent batching is off.
        if (launcherEnabled && (!screenOn && !ignore)) {
            Utils.putBoolean(host.preferences, "dralalio.launcher.key.NOTIFICATION_BATCHING_ENABLED", false);
            SceneProvider.Companion.post(host.context, null, Channel.DEFAULT, 3);
        }
        // Always returns the unit value. The effect is the preference change.
        return UnitValue.INSTANCE;
    }
}
