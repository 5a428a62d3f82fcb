package app.core;

import kotlin.coroutines.Continuation;

public final class LogNeutralNotifAction extends SuspendBlock implements TriFunction {
    public final NotifDialogState settings;

    public LogNeutralNotifAction(NotifDialogState settings, Continuation<? super LogNeutralNotifAction> continuation) {
        super(3, (Continuation) continuation);
        this.settings = settings;
    }

    @Override
    public final Object invoke(Object previewSessions, Object use, Object current) {
        // Each call creates a new instance with the same settings and runs the body immediately.
        return new LogNeutralNotifAction(this.settings, (Continuation) current).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        // Logs a fixed event name and always returns Unit.
        EventLogger.Defaults.log(this.settings.logger, "notif_dialog_neutral");
        return UnitValue.INSTANCE;
    }
}
