/*
 * Starts HomeActivity under Robolectric through setup(), which runs it up to the resumed state. It
 * then checks that the activity runs inside LauncherApp and that its layout holds the expected
 * widget types and the fab.
 */
package dralalio.launcher.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import app.core.GestureExcludeView;
import dralalio.launcher.LauncherApp;
import dralalio.launcher.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void startsAndShowsTheHomeLayout() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof LauncherApp);
        assertTrue(activity.findViewById(R.id.rubber_band) instanceof RubberBandLayout);
        assertTrue(activity.findViewById(R.id.home_list) instanceof RecyclerView);
        assertTrue(activity.findViewById(R.id.gesture_exclude_view) instanceof GestureExcludeView);
        assertNotNull(activity.findViewById(R.id.fab));
        // findLifecycleOwner, started from the home list view, must resolve to the activity itself
        // rather than to any other owner.
        assertSame(activity, app.core.LauncherUtils.findLifecycleOwner(activity.findViewById(R.id.home_list)));
    }
}
