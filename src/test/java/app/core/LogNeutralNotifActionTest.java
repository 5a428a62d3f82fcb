/*
 * Checks that invoking LogNeutralNotifAction logs exactly one event through the NotifDialogState's
 * logger and finishes without suspending. The logger lambda collects each bundle's "event" string
 * so the test can compare the list.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogNeutralNotifActionTest {
    @Test
    public void logsTheNeutralButtonEvent() {
        List<String> events = new ArrayList<>();
        NotifDialogState state = new NotifDialogState(bundle -> events.add(bundle.getString("event")));
        // The caller does nothing because the action is expected to return Unit directly, so
        // resumeWith is not expected to run.
        Continuation<Object> caller = new Continuation<Object>() {
            @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            @Override public void resumeWith(Object result) {}
        };
        // The direct Unit return, instead of the suspended marker, shows that the call completed
        // in place.
        assertSame(Unit.INSTANCE, new LogNeutralNotifAction(state, null).invoke(null, null, caller));
        assertEquals(List.of("notif_dialog_neutral"), events);
    }
}
