/*
 * Robolectric tests of the promo list. Each test either builds a list directly through list, with
 * a request builder that counts its calls, or reads the list that HomeActivity builds. The tests
 * then move the main looper's clock forward to check several behaviours: the change from loading
 * to loaded, the delayed first fetch and the poll loop, a container that fades in once an
 * animation ends, and a single error dialog when backend loads fail. JUnit creates a new instance
 * for every test, so fetches starts at zero in each test. idleFor moves the paused looper's
 * virtual time, while idleUntil also waits in real time for work done on other threads.
 */
package app.core

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import stubs.BackendServer

@RunWith(RobolectricTestRunner::class)
class PromoListViewTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * Counts calls of the request builder in list. Each call returns one item named after the new
     * count, so the first fetch gives "promo 1" and the second gives "promo 2".
     */
    private var fetches = 0

    /**
     * Builds a list with a fresh model over the application context. The test below shows that
     * nothing is fetched before 150 ms of looper time has passed.
     */
    private fun list(config: PromoListModel.Config<String>) = PromoListView(Host { app }, PromoListModel(),
        Requests.RequestBuilder { fetches++; listOf("promo $fetches") }, config)

    /**
     * Tries up to 2000 times, about 20 s in all. Each try sleeps 10 ms of real time and then runs
     * the main-looper tasks that are due, so results posted from background threads can arrive.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(2000) { if (done()) return; Thread.sleep(10); looper.idle() }
        fail("timed out")
    }

    @Test
    fun theHomeSheetShowsThePromoListLoadingThenLoadedAndFadedIn() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val promos = home.promos
        val pager = promos.recycler.adapter as ItemsPager<*>
        // The promo list's root view is attached directly to the home sheet.
        assertSame(home.findViewById(R.id.home_sheet), promos.rootView.parent)
        // State 1 is the loading state shown before the 150 ms delay. State 2, checked next, is
        // the loaded state.
        assertEquals(1, pager.getState())
        looper.idleFor(Duration.ofMillis(150))
        assertEquals(2, pager.getState())
        // The list becomes visible only once its fade-in has finished, so the test polls instead
        // of asserting at once.
        idleUntil { promos.rootView.visibility == View.VISIBLE }
    }

    @Test
    fun theImageHidesWithoutAnIcon() {
        val image = { l: PromoListView<String> -> l.rootView.findViewById<View>(R.id.small_image_view)!!.visibility }
        // With no icon in the config the small image view is GONE. Any drawable, even an empty
        // ColorDrawable, makes it VISIBLE.
        assertEquals(View.GONE, image(list(PromoListModel.Config(emptyList(), { it.toString() }))))
        assertEquals(View.VISIBLE, image(list(PromoListModel.Config(emptyList(), { it.toString() }, icon = ColorDrawable()))))
    }

    @Test
    fun aLoadingEntryLoadsAfter150MsAndStartsOnePollLoop() {
        // A Loading entry with autoRefresh shows the loading state and sets refreshing before
        // anything has been fetched.
        val promos = list(PromoListModel.Config(listOf(ItemsPager.Loading(false)), { it.toString() }, autoRefresh = true))
        assertEquals(1, promos.adapter.getState())
        assertTrue(promos.refreshing)
        // After 149 ms no fetch has happened yet. One more millisecond reaches the 150 ms delay
        // and triggers fetch 1.
        looper.idleFor(Duration.ofMillis(149))
        assertEquals(0, fetches)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(2, promos.adapter.getState())
        assertEquals(listOf("promo 1"), promos.model.items)
        assertTrue(promos.model.loaded)
        // A manual refresh is fetch 2.
        promos.onRefresh()
        looper.idle()
        assertEquals(2, fetches)
        assertEquals(listOf("promo 1"), promos.model.items) // later items leave the model alone
        // One poll interval later the count is exactly 3. A second poll loop would push the count
        // past 3.
        looper.idleFor(Duration.ofMillis(BaseListView.POLL_INTERVAL_MS))
        assertEquals(3, fetches)
    }

    @Test
    fun theContainerFadesInAfterItsAnimation() {
        ShadowChoreographer.setPaused(true) // animation frames only as the clock advances
        val animated = View(app)
        val container = FrameLayout(app).apply { visibility = View.GONE }
        // The animation runs for 300 ms of frames, and showViewAfterDelay, launched on the main
        // dispatcher, waits for it to end.
        ViewUtils.animate(animated).animator.translationY(10f).setDuration(300).start()
        CoroutineScope(MainDispatcherHolder.dispatcher).launch { showViewAfterDelay(AnimatedView(animated, container)) }
        // At 200 ms the animation is still running, so the container stays GONE. By 600 ms it is
        // VISIBLE but still partly transparent, because the fade has only begun.
        looper.idleFor(Duration.ofMillis(200))
        assertEquals(View.GONE, container.visibility)
        looper.idleFor(Duration.ofMillis(400))
        assertEquals(View.VISIBLE, container.visibility)
        assertTrue(container.alpha < 1f)
        // A further 1.2 s finishes the fade, leaving alpha at exactly 1.
        repeat(12) { looper.idleFor(Duration.ofMillis(100)) }
        assertEquals(1f, container.alpha, 0f)
    }

    @Test
    fun theHomeSheetListsTheBackendsPromosAndPromptsOnceWhenLoadsFail() {
        val server = BackendServer()
        // ServerApi is pointed at the local server before the activity is built, so the home
        // sheet's first load goes to that server.
        RuntimeSupport.globalKoin.scopeRegistry.rootScope.get<ServerApi>().baseUrl = server.baseUrl
        val promos = Robolectric.buildActivity(HomeActivity::class.java).setup().get().promos
        looper.idleFor(Duration.ofMillis(150))
        // loaded is set by a load that runs off the main thread, so the test waits for it.
        idleUntil { (promos.model as PromoListModel<*>).loaded }
        assertEquals(listOf("promo 1"), (promos.model as PromoListModel<*>).items)
        assertNull(ShadowDialog.getLatestDialog())
        // Once the server is closed, both refreshes below fail. Only one dialog is shown for them,
        // with the block icon.
        server.close()
        // Each refresh waits until refreshing clears before the next one starts.
        repeat(2) { promos.onRefresh(); looper.idle(); idleUntil { !promos.refreshing } }
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertEquals(R.drawable.ic_block_white_24dp, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).iconId)
    }
}
