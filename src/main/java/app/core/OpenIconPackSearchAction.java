/*
 * Coroutine click handler that opens a market search for the localized icon pack string in a new
 * task. invoke binds the scope and clicked view to a new instance and runs its body at once. The
 * body builds a view intent, attaches the anchor's screen bounds and launch options, and starts
 * the activity. A failed start shows an error message instead of throwing.
 */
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
    public final Object invoke(Object scopeArg, Object viewArg, Object continuation) {
        ClickScope scope = (ClickScope) scopeArg;
        View view = (View) viewArg;
        OpenIconPackSearchAction action = new OpenIconPackSearchAction((kotlin.coroutines.Continuation<? super OpenIconPackSearchAction>) continuation);
        action.host = scope;
        action.anchorView = view;
        return action.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The host must be a ContextScope; any other ClickScope fails this cast with
        // ClassCastException.
        ContextScope scope = (ContextScope) this.host;
        View anchor = this.anchorView;
        String query = scope.context.getString(dralalio.launcher.R.string.pref_icon_pack);
        Context context = scope.context;
        // Uri.encode escapes the query so that spaces or ampersands in the localized string cannot
        // break the q parameter.
        Uri uri = Uri.parse("market://search?q=" + Uri.encode(query) + "&c=apps");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the start work from a non-Activity context. CLEAR_TASK clears an existing
        // task of the target first, and TASK_ON_HOME places home behind the new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        // A null anchor leaves the intent without source bounds.
        intent.setSourceBounds(anchor != null ? ViewBounds.getScreenBounds(anchor) : null);
        Bundle options = LaunchOptions.fromView(anchor);
        // Uses the context's default options when the view yields none.
        Bundle bundle = options == null ? LaunchOptions.defaultFor(context) : options;
        try {
            context.startActivity(intent, bundle);
        }
        catch(ActivityNotFoundException e) {
            // This handler is listed before the generic Exception handler, so a missing market app
            // gets its own message. Any other failure passes the exception to the launch-failed
            // message.
            LaunchErrors.showActivityNotFound(context);
        }
        catch(Exception e) {
            LaunchErrors.showLaunchFailed(context, e);
        }
        return Unit.INSTANCE;
    }
}
