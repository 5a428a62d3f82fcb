/*
 * Uses HomeActivity's home and search screens to check BaseScreen. Attaching registers a screen
 * with the feed repository and the dimension listeners, and closing undoes both and cancels only
 * that screen's scope. The tests also check how ScrollManager switches between a screen's own
 * items and the defaults, and that screens compare by key.
 */
package app.core;

import static org.junit.Assert.*;

import dralalio.launcher.ui.HomeActivity;
import java.util.Collections;
import java.util.List;
import kotlinx.coroutines.JobKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {
    private final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    @Test
    public void attachingRegistersAndListensAndCancellingUndoesBoth() {
        // The feed repository is a ProfileStore here, and its registered set shows which screens
        // are attached.
        ProfileStore store = (ProfileStore) home.homeScreen.feedRepository;
        assertTrue(store.registered.contains(home.homeScreen));
        home.openSearch();
        BaseScreen search = home.searchScreen;
        assertTrue(store.registered.contains(search));
        assertTrue(home.dimensionsManager.listeners.contains(search));
        TaskScope scope = search.getScope();
        home.closeSearch();
        assertFalse(store.registered.contains(search));
        assertFalse(home.dimensionsManager.listeners.contains(search));
        // Closing search cancels the job of the scope it had, while the home screen stays
        // registered and the activity scope keeps running.
        assertTrue(JobKt.getJob(scope.getCoroutineContext()).isCancelled());
        assertTrue(store.registered.contains(home.homeScreen));
        assertTrue(JobKt.isActive(home.scope.getCoroutineContext()));
    }

    @Test
    public void aMainScreenShowsTheDefaultItemsOnceAndAnyOtherItsOwn() {
        ScrollManager manager = home.scrollManager;
        List<String> defaults = Collections.singletonList("default");
        manager.defaultItems = defaults;
        home.searchScreen.itemList = Collections.singletonList(new ItemGroup.Entry() {});
        home.openSearch();
        assertSame(home.searchScreen, manager.owner);
        // Opening search makes it the owner, and the manager shows search's own list, not the
        // defaults.
        assertSame(home.searchScreen.itemList, manager.shownItems.getValue());
        home.closeSearch();
        assertSame(defaults, manager.shownItems.getValue());
        assertTrue(manager.usesDefaultItems);
        // Closing brings back the default list, marks it as in use and leaves no owner.
        assertNull(manager.owner);
        List<String> other = Collections.singletonList("other");
        manager.shownItems.setValue(other);
        home.homeScreen.updateState();
        // With the defaults already in use, the home screen's updateState does not put them back,
        // so a value set in the meantime stays.
        assertSame(other, manager.shownItems.getValue());
        home.searchScreen.updateState(); // not attached: only the reset
        assertSame(other, manager.shownItems.getValue());
    }

    @Test
    public void aScreenEqualsAnotherWithTheSameKey() {
        BaseScreen h = home.homeScreen;
        // The copy reuses every dependency and the key of the home screen, with an empty int array
        // and 0 for the other arguments.
        BaseScreen copy = new BaseScreen(new BaseScreen.Payload(h.context, h.sharedPreferences, h.screenManagerLazy,
                h.scrollManagerLazy, h.screenDecorationsManager, h.feedRepository, h.dimensionsManager,
                h.notificationHsiManager, h.coroutineScope), h.key, new int[0], 0) {};
        assertEquals(h, copy);
        assertEquals(h.hashCode(), copy.hashCode());
        assertTrue(copy.isAttached());
        // Equality and hash follow the key, so the copy equals home and differs from search.
        assertNotEquals(home.searchScreen, copy);
    }
}
