/*
 * Checks small Android helpers under Robolectric: settings and email intents, cursor queries,
 * PackageUser equality, the icon-pack Repository from the global Koin root scope, ActionReceiver,
 * FragmentStrictMode lookup, split-point animation, animator tracking and seek-bar reporting. The
 * seen list collects whatever the content provider, the receiver or the seek-bar callback hands
 * over. JUnit makes a new instance for each test, so the list starts empty every time. Tests that
 * wait for broadcasts or animator ends idle the main looper first.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.view.MotionEvent;
import android.widget.SeekBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import dralalio.launcher.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class AndroidHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> seen = new ArrayList<>();

    @Test
    public void intentsCarryFragmentArgsAndTaskFlags() {
        Intent settings = new Intent();
        LauncherUtils.putFragmentArgs(settings, "notification_badging");
        // putFragmentArgs writes the key twice: as a top-level extra, and inside the
        // show_fragment_args bundle under the same name.
        assertEquals("notification_badging", settings.getStringExtra(":settings:fragment_args_key"));
        assertEquals("notification_badging",
                settings.getBundleExtra(":settings:show_fragment_args").getString(":settings:fragment_args_key"));

        LauncherUtils.sendSupportEmailIfPossible(app, "s", "t", null);
        Intent mail = shadowOf(app).getNextStartedActivity();
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME;
        // Masking with the three flags checks that all of them are set, whatever other flags the
        // helper adds.
        assertEquals(flags, mail.getFlags() & flags);
    }

    @Test
    public void queryWithCursorReadsThenClosesAndSkipsADeniedQuery() {
        ShadowContentResolver.registerProviderInternal("h", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] c, String sel, String[] a, String o) {
                // A null selection makes this provider throw SecurityException, which is the
                // denied case.
                if (sel == null) throw new SecurityException();
                MatrixCursor cursor = new MatrixCursor(new String[]{"n"});
                // The single row holds the selection text, so the block can show which query
                // reached it.
                cursor.addRow(new Object[]{sel});
                seen.add(cursor);
                return cursor;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        Uri uri = Uri.parse("content://h/x");
        List<String> read = new ArrayList<>();
        LauncherUtils.queryWithCursor(app.getContentResolver(), uri, null, "row", null, c -> {
            c.moveToFirst();
            read.add(c.getString(0));
            // The block is a Kotlin function type called from Java, so it must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        LauncherUtils.queryWithCursor(app.getContentResolver(), uri, null, null, null, c -> {
            // The denied query must neither reach the block nor let the SecurityException escape,
            // or this test fails.
            throw new AssertionError();
        });
        assertEquals(Collections.singletonList("row"), read);
        // The cursor handed to the block has been closed once queryWithCursor returns.
        assertTrue(((Cursor) seen.get(0)).isClosed());
    }

    @Test
    public void packageUserEqualityAndHash() {
        UserHandle me = Process.myUserHandle();
        PackageUser a = new PackageUser(new ViewModelC(app), "p", 0);
        // A PackageUser built from ViewModelC with user 0 equals, and hashes like, one built with
        // the current process's user handle.
        assertEquals(new PackageUser("p", me), a);
        assertEquals(new PackageUser("p", me).hashCode(), a.hashCode());
        assertNotEquals(new PackageUser("q", me), a);
        assertNotEquals(new PackageUser("p", null), a);
        // The no-argument constructor equals the one with an empty package name and no user.
        assertEquals(new PackageUser("", null), new PackageUser());
    }

    @Test
    public void clearAndApplyDropsTheChosenIconPack() {
        Repository packs = (Repository) RuntimeSupport.globalKoin.scopeRegistry.rootScope
                .resolve(null, Reflection.getOrCreateKotlinClass(Repository.class), null);
        packs.setIconPack(new IconPackInfo("com.x", "X", 3), false);
        assertEquals("com.x", packs.getKey());
        Repository.Utils.clearAndApply(packs);
        assertNull(packs.getKey());
        // clearAndApply resets the key to null and the description to the icon_pack_none string.
        assertEquals(app.getString(R.string.icon_pack_none), packs.getDescription());
    }

    @Test
    public void actionReceiverHandsBroadcastsOn() {
        BroadcastReceiver receiver = new ActionReceiver(seen::add);
        app.registerReceiver(receiver, new IntentFilter("a.b"), Context.RECEIVER_NOT_EXPORTED);
        app.sendBroadcast(new Intent("a.b"));
        // Broadcasts are delivered on the main looper, so it must idle before seen holds the
        // intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a.b", ((Intent) seen.get(0)).getAction());
    }

    @Test
    public void strictModeWalkReachesTheDefaultPolicy() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment parent = new Fragment(), child = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(parent, "p").commitNow();
        parent.getChildFragmentManager().beginTransaction().add(child, "c").commitNow();
        // No fragment in the chain sets a policy, so the lookup from the child through its parent
        // up to the activity ends at DEFAULT_POLICY.
        assertSame(FragmentStrictMode.DEFAULT_POLICY, FragmentStrictMode.getPolicy(child));
        // A fragment that was never added to a manager gets Policy.DEFAULT.
        assertSame(FragmentStrictMode.Policy.DEFAULT, FragmentStrictMode.getPolicy(new Fragment()));
    }

    @Test
    public void splitPointAnimatesBothAxesAndRefusesKeyframes() {
        AnimatableSplitPathValue value = new AnimatableSplitPathValue(
                new AnimatableFloatValue(Collections.singletonList(new Keyframe<>(0f, 10f, 0f, 1f))),
                new AnimatableFloatValue(Collections.singletonList(new Keyframe<>(20f, 40f, 0f, 1f))));
        KeyframeAnimation<PointF, PointF> animation = value.createAnimation();
        animation.setProgress(0.5f);
        // x runs from 0 to 10 and y from 20 to 40, so at progress 0.5 both reach their midpoints:
        // (5, 30).
        assertEquals(new PointF(5f, 30f), animation.getValue());
        // The value counts as animated, and getKeyframes is refused with
        // UnsupportedOperationException.
        assertFalse(value.isStatic());
        assertThrows(UnsupportedOperationException.class, value::getKeyframes);
    }

    @Test
    public void finishedOrCancelledAnimatorLeavesTheRunningSet() {
        AnimationController controller = new AnimationController();
        ObjectCollection animators = new ObjectCollection();
        for (boolean cancel : new boolean[]{false, true}) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(100);
            animators.add(animator);
            animator.addListener(new TrackingAnimatorListener(controller, animators));
            animator.start();
            assertEquals(Collections.singleton(animator), controller.runningAnimators);
            // Idling for one second passes the 100 ms duration, so the animator ends normally; the
            // other pass cancels it instead.
            if (cancel) animator.cancel();
            else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(controller.runningAnimators.isEmpty());
            // Both ending and cancelling remove the animator from the running set and from the
            // collection it was added to.
            assertTrue(animators.isEmpty());
        }
    }

    @Test
    public void seekBarReportsUserChangesAndTheFinalValue() {
        SeekBar bar = new SeekBar(app);
        bar.setOnSeekBarChangeListener(new SeekBarProgressListener((progress, ended) -> seen.add(progress + ":" + ended)));
        bar.layout(0, 0, 200, 40);
        // A programmatic setProgress is not reported, so seen stays empty until the touch.
        bar.setProgress(5);
        // A press at x 150 on a 200-wide bar moves the progress away from 5.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 20, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 20, 0));
        int p = bar.getProgress();
        assertNotEquals(5, p);
        // The change during the touch reports the new value with false, and the release reports it
        // again with true.
        assertEquals(Arrays.asList(p + ":false", p + ":true"), seen);
    }
}
