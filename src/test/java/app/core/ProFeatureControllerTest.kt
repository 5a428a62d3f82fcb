/*
 * Tests ProFeatureController, taken from a Robolectric home activity, against a local backend
 * server and an unpaid billing service. It covers button texts, restoring purchases, free-trial
 * labels, product id fallbacks, backend sku checks, the purchase screen, the failed-verification
 * card and the subscriptions page link. Each test gets a fresh activity whose controller calls the
 * local server. Remote config set on BackendServer is shared, so it is cleared after each test.
 * Asynchronous results are awaited by idling the main looper until a condition holds.
 */
package app.core

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dralalio.launcher.R
import com.android.billingclient.api.PurchaseHistoryRecord
import dralalio.launcher.purchase.ui.PurchaseProActivity
import dralalio.launcher.ui.HomeActivity
import dralalio.launcher.util.ServerConnectionException
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubs.BackendServer
import stubs.UnpaidBillingService

@RunWith(RobolectricTestRunner::class)
class ProFeatureControllerTest {
    private val server = BackendServer()
    private lateinit var home: HomeActivity
    private lateinit var pro: ProFeatureController

    @Before fun startHome() {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The controller is pointed at the local server before any test calls the backend.
        pro = home.pro as ProFeatureController
        pro.serverApi.baseUrl = server.baseUrl
    }

    @After fun stop() {
        server.close()
        // REMOTE_CONFIG lives on the class, not the instance, so without this one test's values
        // would reach the next.
        BackendServer.REMOTE_CONFIG.clear()
    }

    private fun idleUntil(done: () -> Boolean) {
        // Runs main-thread work up to 2000 times, 10 ms apart (about 20 s), and fails if the
        // condition never holds.
        repeat(2000) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
        fail("timed out")
    }

    private fun toastAfter(action: () -> Unit): String {
        // Counting toasts, rather than reading the latest text, keeps an earlier toast with the
        // same text from ending the wait.
        val before = ShadowToast.shownToastCount()
        action()
        idleUntil { ShadowToast.shownToastCount() > before }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test fun buttonRestoreAndProTitle() {
        assertSame(home, pro.billingManager.activity) // onStart ran: billing follows the resumed activity
        // A cached maximum trial of 14 days makes the free button say "2 weeks free instead of 1".
        pro.prefs.edit().putInt("dralalio.launcher.key.CACHED_MAX_FREE_TRIAL_DURATION", 14).apply()
        val free = pro.buildPurchaseButton(false, ProOpenSource.UNKNOWN)
        assertEquals("Unlock with Pro", free.primaryText.toString())
        assertEquals("2 weeks free instead of 1", free.secondaryText.toString())
        // The billing service starts with no purchases, so there is nothing to restore.
        assertEquals("No purchases to restore", toastAfter { pro.restorePurchases() })

        val billing = RuntimeSupport.globalKoin.scopeRegistry.rootScope.get<BillingServiceClient>()
        (billing.service as UnpaidBillingService).addPurchaseForTest(PurchaseDetails("7.sub.pro.yearly", "t"))
        // With a yearly purchase added, restore succeeds and the button switches to the Pro title
        // with no second line.
        assertEquals("Purchases restored", toastAfter { pro.restorePurchases() })
        val paid = pro.buildPurchaseButton(false, ProOpenSource.UNKNOWN)
        assertEquals("Launcher Pro", paid.primaryText.toString())
        assertNull(paid.secondaryText)
    }

    @Test fun theBackendsButtonVersionOneShowsTheSpecialOfferText() {
        BackendServer.REMOTE_CONFIG["purchase_screen_button_version"] = JsonPrimitive(1)
        // refresh loads the server's config, which sets button version 1. With an offer also set,
        // the secondary text becomes the special-offer line.
        assertTrue(runBlocking { pro.remoteConfig.refresh() })
        pro.offer = SpecialOffer("offer", Long.MAX_VALUE)
        assertEquals("Special offer · Tap to learn more", pro.buildPurchaseButton(false, ProOpenSource.UNKNOWN).secondaryText.toString())
    }

    @Test fun formatLabelRanges() {
        // The cases sit at range edges. 0 and 6 give no label, 7 and 13 a one-week label, 14 to 29
        // the two-weeks-instead-of-one label, 30 and 59 one month, and 60 two months. The boolean
        // switches to the "Try it free for" wording.
        assertNull(pro.formatLabel(0, false))
        assertNull(pro.formatLabel(6, true))
        assertEquals("1 week free", pro.formatLabel(7, false).toString())
        assertEquals("Try it free for 1 week", pro.formatLabel(13, true).toString())
        assertEquals("2 weeks free instead of 1", pro.formatLabel(29, false).toString())
        assertEquals("1 month free", pro.formatLabel(30, false).toString())
        assertEquals("Try it free for 1 month", pro.formatLabel(59, true).toString())
        assertEquals("2 months free", pro.formatLabel(60, false).toString())
    }

    @Test fun productIdsFallBack() {
        assertEquals(SkuSet("5.sub.pro.monthly", "7.sub.pro.yearly", "6.iap.pro.lifetime"), pro.getSkus())
        // Remote config overrides only the yearly subscription id; the monthly and lifetime ids
        // keep their defaults.
        pro.remoteConfig.update(mapOf("sku_sub" to "8.sub.pro.yearly"))
        assertEquals(SkuSet("5.sub.pro.monthly", "8.sub.pro.yearly", "6.iap.pro.lifetime"), pro.getSkus())
    }

    @Test fun checkSkuAgainstTheBackend() {
        // A known id passes, and its request reaches the server's /check-sku path. An unknown id
        // throws ServerConnectionException and shows the not-completed toast.
        runBlocking { pro.checkSku("7.sub.pro.yearly") }
        assertEquals("/check-sku", server.calls.last().path)
        val toast = toastAfter {
            assertThrows(ServerConnectionException::class.java) { runBlocking { pro.checkSku("7.sub.pro.weekly") } }
        }
        assertEquals("The purchase was not completed", toast)
    }

    @Test fun openPurchaseScreenLogsAndStarts() {
        ShadowLog.clear()
        pro.openPurchaseScreen(null, ProOpenSource.FROM_SETTINGS)
        assertEquals(listOf("pro_activity_open", "pro_activity_open_from_settings"), ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith("pro_activity") })
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PurchaseProActivity::class.java.name, started.component!!.className)
    }

    @Test fun aFailedVerificationPutsUpItsHomeCardWhoseClickOpensThePurchaseScreen() {
        val cards = home.requireViewById<ViewGroup>(R.id.home_cards)
        assertEquals(0, cards.childCount) // the promotion card never shows
        // The card appears through main-thread work, so the looper is idled before reading it.
        pro.purchaseVerifier.setState(VerificationState.Failed(null))
        shadowOf(Looper.getMainLooper()).idle()
        val card = cards.getChildAt(0)
        assertEquals("Purchase failed", card.requireViewById<TextView>(R.id.card_title).text.toString())
        // The failed-purchase card shows only its icon; the text and button are gone.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(R.id.card_icon, R.id.card_text, R.id.card_button).map { card.requireViewById<View>(it).visibility })
        card.performClick()
        assertEquals(PurchaseProActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test fun freeUserAndSubscriptionsPage() {
        // With no purchase history the user has no subscription type, so the page opens without a
        // product in its link.
        assertEquals(ProFeatureController.SubscriptionType.NONE, runBlocking { pro.getSubscriptionType() })
        val app = shadowOf(RuntimeEnvironment.getApplication()).apply { clearNextStartedActivities() }
        fun opened(): String {
            // attachView(null) is what opens the subscriptions page here. The intent is awaited
            // because it starts asynchronously.
            pro.attachView(null)
            var intent: Intent? = null
            idleUntil { app.nextStartedActivity?.also { intent = it } != null }
            assertEquals(Intent.ACTION_VIEW, intent!!.action)
            return intent!!.dataString!!
        }
        assertEquals("https://play.google.com/store/account/subscriptions", opened())
        val billing = RuntimeSupport.globalKoin.scopeRegistry.rootScope.get<BillingServiceClient>()
        val unpaid = billing.service!!
        // Delegates everything to the unpaid service except purchase history, which reports the
        // yearly product, so the link gains that sku and the app's package.
        billing.service = object : BillingService by unpaid {
            override fun purchaseHistory(productType: String) = listOf(PurchaseHistoryRecord("""{"productId":"7.sub.pro.yearly"}""", ""))
        }
        assertEquals("https://play.google.com/store/account/subscriptions?sku=7.sub.pro.yearly&package=dralalio.launcher", opened())
    }
}
