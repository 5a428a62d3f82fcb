/*
 * Three-argument suspend lambda that logs the notif_dialog_neutral event through the settings'
 * logger and completes with Unit.
 */
package app.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class LogNeutralNotifAction extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final NotifDialogState settings;

    public LogNeutralNotifAction(NotifDialogState settings, Continuation<? super LogNeutralNotifAction> continuation) {
        super(3, (Continuation) continuation);
        this.settings = settings;
    }

    @Override
    public final Object invoke(Object first, Object second, Object continuation) {
        // Both value arguments are ignored. A new instance bound to the same settings and the
        // given continuation runs the body immediately.
        return new LogNeutralNotifAction(this.settings, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed result before anything is logged.
        ResultKt.throwOnFailure(result);
        EventLogger.Defaults.log(this.settings.logger, "notif_dialog_neutral");
        return Unit.INSTANCE;
    }
}
