/*
 * Exercises NotificationDotsController, resolved from the global Koin root scope, together with a
 * Robolectric-built NotificationListener service. It covers how posted and removed notifications
 * reach the controller's listeners and the home rows' dots, how dismissing a grouped item cancels
 * notifications, how media controllers register, and how settings screens open. connect() creates
 * and connects the listener with a given set of active notifications. dots() re-registers the
 * recorder, which writes into heard and media. The After step destroys the service and clears the
 * listener's static callback so nothing carries into the next test.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import dralalio.launcher.R;
import dralalio.launcher.notification.NotificationListener;
import dralalio.launcher.ui.HomeActivity;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Reflection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationDotsControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    /**
     * Holds the last media state the recorder received; only onMediaStateChanged sets it.
     */
    private MediaSessionTracker.State media;
    private ServiceController<NotificationListener> service;

    /** The system's side of cancelling: records each key, or fails. */
    @Implements(NotificationListenerService.class)
    public static class CancelShadow extends ShadowNotificationListenerService {
        /**
         * Holds the keys passed to cancelNotification, in call order.
         */
        final List<String> cancelled = new ArrayList<>();
        /**
         * When set, each cancel throws SecurityException instead of recording the key.
         */
        boolean fail;

        @Implementation
        protected void cancelNotification(String key) {
            if (fail) throw new SecurityException("not bound");
            cancelled.add(key);
        }
    }

    @After
    public void stopListener() {
        if (service != null) service.destroy();
        // The callback is static, so it is cleared here; otherwise one test's controller could
        // hear the next test's listener.
        NotificationListener.setCallback(null);
    }

    @Test
    public void postedNotificationsReachTheHomeScreenAndFollowTheDotsSetting() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        NotificationDotsController dots = dots();
        // Connecting with an active notification already delivers it as posted, before any
        // onNotificationPosted call.
        NotificationListener listener = connect(sbn("a", 1, 1, null, false));
        assertEquals(List.of("a:true"), heard);
        listener.onNotificationPosted(sbn("b", 2, 3, null, false));
        assertEquals(List.of("a:true", "b:true"), heard);

        PackageUser a = new PackageUser("a", Process.myUserHandle()), b = new PackageUser("b", Process.myUserHandle());
        // Dots are off by default, so nothing is found for b even though its notification was
        // heard.
        assertFalse(dots.isDotsEnabled());
        assertNull(dots.getActiveNotification(b));
        assertNull(dots.findNotification(new AppItem(b)));
        long[] refreshed = {0};
        // Turning dots on is expected to report every current notification to listeners again,
        // which is why heard doubles. It also calls the refresher with a 16 ms delay, which
        // refreshed captures.
        dots.setDotsEnabled((animate, delay) -> refreshed[0] = delay, true);
        assertTrue(dots.isDotsEnabled());
        assertEquals(16L, refreshed[0]);
        assertEquals(List.of("a:true", "b:true", "a:true", "b:true"), heard);
        assertEquals(2, dots.findNotification(new AppItem(b)).getId());
        assertEquals(1, dots.findNotification(new AppItem(a)).getId());
        assertEquals(1, dots.getActiveNotification(a).items.size());

        // Once the home activity pauses and stops, a new post is expected not to reach the
        // recorder, so heard keeps four entries.
        home.pause().stop();
        listener.onNotificationPosted(sbn("c", 3, 1, null, false));
        assertEquals(4, heard.size());
    }

    @Test
    public void aHomeRowShowsItsAppsNotificationCountWhileItHasNotificationsAndDotsAreOn() {
        ComponentName a = new ComponentName("a", "a.Main");
        // Registers a launchable activity for package a labelled "App A" so the home list has a
        // row that can show a dot.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(a).nonLocalizedLabel = "App A";
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(a, new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StatusBarNotification first = sbn("a", 1, 1, null, false), second = sbn("a", 2, 1, null, false);
        NotificationListener listener = connect(first);
        listener.onNotificationPosted(second);
        // Two notifications for a are posted, but the dots setting is off, so no row shows a dot.
        assertEquals(List.of(), dots(home)); // the dots setting is off
        dots().setDotsEnabled((animate, delay) -> {}, true);
        // The dot text is the app's count of active notifications. Two give "2", removing one
        // gives "1", and removing the last hides the dot.
        assertEquals(List.of("App A 2"), dots(home));
        listener.onNotificationRemoved(first);
        assertEquals(List.of("App A 1"), dots(home));
        listener.onNotificationRemoved(second);
        assertEquals(List.of(), dots(home));
    }

    /** The home rows that show a dot: their label and count. */
    private List<String> dots(HomeActivity home) {
        // Runs pending main-thread work first so the rows reflect the latest notification changes.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < home.homeList.getChildCount(); i++) {
            View row = home.homeList.getChildAt(i);
            TextView dot = row.findViewById(R.id.dot_text_view);
            if (dot.getVisibility() == View.VISIBLE)
                shown.add(((TextView) row.findViewById(R.id.content_text_view)).getText() + " " + dot.getText());
        }
        return shown;
    }

    @Test
    @Config(shadows = CancelShadow.class)
    public void dismissingAGroupedItemCancelsItsSummaryFirstAndAFailedCancelRemovesIt() {
        // A group summary and a child in group g, both from package a.
        NotificationListener listener = connect(sbn("a", 1, 1, "g", true), sbn("a", 2, 1, "g", false));
        PackageNotifications entry = listener.notifications.find(new PackageUser("a", Process.myUserHandle()));
        // The summary's position in items isn't assumed, so it is picked by its flag; getPrimary
        // is expected to return the child.
        NotificationItem summary = entry.items.get(0).isGroupSummary() ? entry.items.get(0) : entry.items.get(1);
        NotificationItem child = entry.getPrimary();
        CancelShadow system = Shadow.extract(listener);
        // Dismissing the child cancels the group's summary before the child itself.
        assertTrue(dots().dismiss(child));
        assertEquals(List.of(summary.notificationKey(), child.notificationKey()), system.cancelled);

        // With cancels failing, dismiss still answers true and the child is dropped from the
        // listener's entry, leaving only the summary.
        system.fail = true;
        assertTrue(dots().dismiss(child));
        assertEquals(List.of(summary), listener.notifications.find(child.packageUser).items);
    }

    @Test
    public void aMediaControllerNeedsTheListenerAndActiveOnesSortFirst() {
        NotificationDotsController dots = dots();
        MediaController paused = controller("p", PlaybackState.STATE_PAUSED), playing = controller("q", PlaybackState.STATE_PLAYING);
        // Without a connected listener, registration fails and a "Listener is null" error is
        // logged.
        assertFalse(dots.registerMediaController(paused));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.throwable != null && "Listener is null".equals(l.throwable.getMessage())));

        connect();
        // attachCallback runs after connect, so the controller can hook into the listener that now
        // exists.
        dots.attachCallback();
        assertTrue(dots.registerMediaController(paused));
        assertTrue(dots.registerMediaController(playing));
        // The playing controller is ordered before the paused one even though it was registered
        // second.
        assertEquals(List.of(playing, paused), media.controllers);
    }

    @Test
    public void settingsScreensOpenWithTheirExtrasAndAMissingSettingsAppIsShown() {
        NotificationDotsController dots = dots();
        dots.openListenerSettings();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_DETAIL_SETTINGS, intent.getAction());
        assertEquals(new ComponentName(app, NotificationListener.class).flattenToString(),
                intent.getStringExtra(Settings.EXTRA_NOTIFICATION_LISTENER_COMPONENT_NAME));

        // A null argument opens the general notification settings, with the badging entry passed
        // as the fragment args key.
        dots.openBadgeSettings(null);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.NOTIFICATION_SETTINGS", intent.getAction());
        assertEquals("notification_badging", intent.getStringExtra(":settings:fragment_args_key"));

        // With activity checking on, Robolectric refuses an intent that no activity resolves. The
        // controller is expected to show the not-available toast instead.
        shadowOf(app).checkActivities(true);
        dots.openBadgeSettings(null);
        assertEquals(app.getString(R.string.error_app_not_available), ShadowToast.getTextOfLatestToast());
    }

    private NotificationDotsController dots() {
        // The controller is fetched through its ViewModelD registration and cast.
        NotificationDotsController dots = (NotificationDotsController) RuntimeSupport.globalKoin.scopeRegistry.rootScope
                .resolve(null, Reflection.getOrCreateKotlinClass(ViewModelD.class), null);
        // Removing before adding keeps repeated dots() calls from registering the recorder twice.
        dots.removeCallback(recorder);
        dots.addCallback(recorder);
        return dots;
    }

    private NotificationListener connect(StatusBarNotification... active) {
        service = Robolectric.buildService(NotificationListener.class).create();
        // Active notifications go onto the shadow before onListenerConnected so the listener finds
        // them when it connects.
        for (StatusBarNotification sbn : active) shadowOf(service.get()).addActiveNotification(sbn);
        service.get().onListenerConnected();
        return service.get();
    }

    private StatusBarNotification sbn(String pkg, int id, int number, String group, boolean summary) {
        // The id is also passed as the last constructor argument, the post time, so a larger id
        // means a later post.
        Notification n = new Notification.Builder(app, "c").setNumber(number).setGroup(group).setGroupSummary(summary).build();
        return new StatusBarNotification(pkg, pkg, id, null, 0, 0, n, Process.myUserHandle(), null, id);
    }

    private MediaController controller(String pkg, int state) {
        // Each controller gets its own session token; the package name and playback state are set
        // on its shadow.
        MediaController c = new MediaController(app, new MediaSession(app, pkg).getSessionToken());
        shadowOf(c).setPackageName(pkg);
        shadowOf(c).setPlaybackState(new PlaybackState.Builder().setState(state, 0, 1f).build());
        return c;
    }

    private final ViewModelD.Listener recorder = new ViewModelD.Listener() {
        @Override
        public void onNotificationsChanged(PackageUser packageUser, PackageNotifications entry, boolean posted) {
            heard.add(packageUser.packageName + ":" + posted);
        }

        @Override
        public void onMediaStateChanged(MediaSessionTracker.State state) { media = state; }

        @Override
        public boolean onQuery(SearchRequest request, CharSequence packageName) { return false; }
    };
}
