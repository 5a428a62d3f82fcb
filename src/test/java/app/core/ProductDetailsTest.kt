/*
 * Checks LauncherUtils conversions between the billing layer and the app's product types. It
 * covers product-detail queries that fail in different ways, subscription and one-time prices,
 * checkout offers, and pairing current offers with their defaults. query runs the lookup on the IO
 * dispatcher and keeps advancing the main looper until the lookup completes, in 31 s steps when a
 * late answer is wanted. hold blocks the slow store until the test ends.
 */
package app.core

import android.os.Looper
import com.android.billingclient.api.BillingClient.BillingResponseCode
import dralalio.launcher.backend.model.common.purchasing.PriceEntry
import dralalio.launcher.backend.model.common.purchasing.ProLicenseType
import java.math.BigDecimal
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.UnpaidBillingService
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProductDetailsTest {
    /**
     * Blocks the slow store's lookup; counting down after each test lets that IO thread finish.
     */
    private val hold = CountDownLatch(1)
    @After fun release() = hold.countDown()

    private fun query(client: BillingServiceClient, type: String?, late: Boolean = false): Int {
        val answer = GlobalScope.async(Dispatchers.IO) { LauncherUtils.queryProductDetails(client, ProductDetailsQuery(type)) }
        repeat(500) {
            // Idling 31 s per step moves the looper clock forward so the lookup can time out while
            // the slow store is still blocked; otherwise it only runs work already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(if (late) 31 else 0))
            if (answer.isCompleted) {
                val result = runBlocking { answer.await() } as ProductDetailsResult
                // Every case here fails, so the list is always empty and only the response code
                // differs.
                assertTrue(result.productDetailsList.isEmpty())
                return result.billingResult.responseCode
            }
            Thread.sleep(10)
        }
        // Reached after 500 tries 10 ms apart, about 5 s, without an answer.
        throw AssertionError("no answer")
    }

    private fun failing(slow: Boolean) = object : BillingService by UnpaidBillingService() {
        // When slow, the store blocks on hold and then answers nothing; otherwise it throws.
        override fun productDetails(productType: String): List<StoreProductDetails> = if (slow) { hold.await(); emptyList() } else error("store failed")
    }

    @Test fun eachFailureAnswersAnEmptyList() {
        // No service gives SERVICE_DISCONNECTED, an empty product type DEVELOPER_ERROR, a throwing
        // store ERROR, a blocked store SERVICE_TIMEOUT and an ended connection ERROR.
        assertEquals(BillingResponseCode.SERVICE_DISCONNECTED, query(BillingServiceClient(null), "subs"))
        assertEquals(BillingResponseCode.DEVELOPER_ERROR, query(BillingServiceClient(UnpaidBillingService()), ""))
        assertEquals(BillingResponseCode.ERROR, query(BillingServiceClient(failing(false)), "subs"))
        assertEquals(BillingResponseCode.SERVICE_TIMEOUT, query(BillingServiceClient(failing(true)), "subs", late = true))
        val ended = BillingServiceClient(UnpaidBillingService()).apply { endConnection() }
        assertEquals(BillingResponseCode.ERROR, query(ended, "subs"))
    }

    @Test fun subscriptionPricedByLastPhaseNotFinite() {
        fun phase(price: String, micros: Long, period: String, mode: Int) = StoreProductDetails.PricingPhase(price, micros, "EUR", period, 1, mode)
        // Three phases: 1,99 € monthly with mode 3, 4,99 € yearly with mode 1 and a free week with
        // mode 2. The yearly phase, the last one with mode 1, sets period and price, and the free
        // week gives 7 trial days.
        val phases = listOf(phase("1,99 €", 1_990_000, "P1M", 3), phase("4,99 €", 4_990_000, "P1Y", 1), phase("0 €", 0, "P1W", 2))
        val offer = StoreProductDetails.SubscriptionOffer("tok", listOf("trial"), StoreProductDetails.PricingPhases(phases))
        val sub = StoreProductDetails("7.sub.pro.yearly", "subs", null, listOf(offer))
        val session = PurchaseManager.PlayBilling.Session(BillingManager(BillingServiceClient(null), GlobalScope))
        val p = LauncherUtils.toProductDetails(sub, setOf("trial"), session)
        // compareTo ignores BigDecimal scale: 4_990_000 micros divided by 1_000_000 is 4.99,
        // whatever its scale.
        assertEquals(listOf(ProductPeriod.YEARLY, "4,99 €", 0, 7), listOf(p.period, p.formattedPrice, p.price.compareTo(BigDecimal("4.99")), p.freeTrialDays))
        // A one-time product is priced from its one-time offer: 9_990_000 micros gives 9.99.
        val iap = StoreProductDetails("6.iap.pro.lifetime", "inapp", StoreProductDetails.OneTimeOffer("9,99 €", 9_990_000, "EUR"), emptyList())
        assertEquals(0, LauncherUtils.toProductDetails(iap, emptySet(), session).price.compareTo(BigDecimal("9.99")))
    }

    @Test fun checkoutOfferAndMerge() {
        val checkout = PurchaseManager.DirectCheckout(Client(ServerApi(), SessionToken("s")), PurchaseConfig())
        val year = LauncherUtils.toProductOffer(PriceEntry("29,99 €", BigDecimal("29.99")), ProLicenseType.YEARLY, checkout)
        // A checkout offer carries no trial fields and launches through a CheckoutPurchaseLauncher
        // for the same license type.
        assertEquals(ProductOffer(ProductPeriod.YEARLY, "29,99 €", BigDecimal("29.99"), null, null, CheckoutPurchaseLauncher(checkout, ProLicenseType.YEARLY)), year)
        val life = LauncherUtils.toProductOffer(PriceEntry("59 €", BigDecimal("59")), ProLicenseType.LIFETIME, checkout)
        assertEquals(ProductPeriod.LIFETIME, life.period)
        // each pair: the current offer first, then its default; no current offer, no pair
        val merged = LauncherUtils.mergeMaps(linkedMapOf("a" to year, "b" to life), Triple("a", "x", "b"), Triple("b", "a", "z"))
        // The first Triple holds current keys and the second their defaults, position by position.
        // a with b gives (year, life), x is absent so that slot is null, and b with the missing z
        // gives (life, null).
        assertEquals(Triple(year to life, null, life to null), merged)
    }
}
