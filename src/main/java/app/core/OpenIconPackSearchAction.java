package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class OpenIconPackSearchAction extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public View anchorView;
    public ClickScope host;

    public OpenIconPackSearchAction(kotlin.coroutines.Continuation<? super OpenIconPackSearchAction> continuation) {
        super(3, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object previewSessions, Object use, Object current) {
        ClickScope close = (ClickScope) previewSessions;
        View collection = (View) use;
        OpenIconPackSearchAction dispose = new OpenIconPackSearchAction((kotlin.coroutines.Continuation<? super OpenIconPackSearchAction>) current);
        dispose.host = close;
        dispose.anchorView = collection;
        return dispose.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ContextScope viewHolder = (ContextScope) this.host;
        View viewf = this.anchorView;
        // The icon pack string resource is URL-encoded as the store search query.
        String packagef = viewHolder.context.getString(dralalio.launcher.R.string.pref_icon_pack);
        Context context = viewHolder.context;
        Uri uri = Uri.parse("market://search?q=" + Uri.encode(packagef) + "&c=apps");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        // Source bounds are set only when an anchor view exists. Otherwise they stay null.
        intent.setSourceBounds(viewf != null ? ViewBounds.getScreenBounds(viewf) : null);
        Bundle options = LaunchOptions.fromView(viewf);
        // Falls back to default launch options when the view yields none.
        Bundle bundle = options == null ? LaunchOptions.defaultFor(context) : options;
        // Launch failures are reported to the user instead of thrown. The specific catch must come
        // before the generic one.
        try {
            context.startActivity(intent, bundle);
        }
        catch(ActivityNotFoundException e) {
            LaunchErrors.showActivityNotFound(context);
        }
        catch(Exception e) {
            LaunchErrors.showLaunchFailed(context, e);
        }
        return Unit.INSTANCE;
    }
}
