/*
 * Builds HomeActivity under Robolectric and tests the view holder of the first home-list item, an
 * AppRow. The tests cover what the row binds, how a click picks between the launcher intent and
 * the pending item, and that each long click opens the app-details settings screen. The fields are
 * set up per test instance, so each test gets a fresh activity. The holder lookup relies on
 * setup() having already laid out the list.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import dralalio.launcher.R;
import dralalio.launcher.ui.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ActionClickListenerTest {
    private final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    private final ShadowApplication app = shadowOf(home.getApplication());
    private final HomeActivity.AppRow row = (HomeActivity.AppRow) home.homeScreen.getItems().get(0);
    private final View view = home.homeList.findViewHolderForAdapterPosition(0).itemView;

    @Test
    public void aRowShowsItsTextAndIcon() {
        // The text view shows the string form of row.icon, and the image view holds the very same
        // drawable object as row.image.
        assertEquals(row.icon.toString(), ((TextView) view.findViewById(R.id.content_text_view)).getText().toString());
        assertSame(row.image, ((ImageView) view.findViewById(R.id.icon_image_view)).getDrawable());
    }

    @Test
    public void aClickOpensTheMatchingPendingItemElseSendsThePendingIntent() {
        view.performClick();
        Intent sent = app.getNextStartedActivity();
        assertTrue(sent.hasCategory(Intent.CATEGORY_LAUNCHER));
        // With no pending item, the click starts a launcher-category intent whose flattened
        // component equals row.action.key.
        assertEquals(row.action.key, sent.getComponent().flattenToString());
        home.itemState.pendingItem = new PendingItem("other/.Key");
        view.performClick();
        // A pending item with a different key does not match this row, so the click still sends
        // the launcher intent.
        assertTrue(app.getNextStartedActivity().hasCategory(Intent.CATEGORY_LAUNCHER));
        home.itemState.pendingItem = new PendingItem(row.action.key);
        view.performClick();
        Intent opened = app.getNextStartedActivity();
        // When the pending item's key matches, the started intent has no categories at all but
        // targets the same component.
        assertNull(opened.getCategories());
        assertEquals(row.action.key, opened.getComponent().flattenToString());
    }

    @Test
    public void eachLongClickRunsTheUseCase() {
        view.performLongClick();
        view.performLongClick();
        // Long clicks queue their work on the main looper, so nothing has started until it idles.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            Intent info = app.getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
            // Each intent opens the application details of this app itself, given as a package:
            // URI.
            assertEquals("package:" + home.getPackageName(), info.getDataString());
        }
        // Exactly two intents were started, one per long click.
        assertNull(app.getNextStartedActivity());
    }
}
