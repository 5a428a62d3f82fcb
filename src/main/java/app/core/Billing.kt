/*
 * Puts Play billing behind a BillingService interface and builds the app's view of products and
 * purchases on top of it. BillingServiceClient holds the possibly-null service and a cached thread
 * pool. ProductDetailsTask queries the service and answers through ProductDetailsCallback, and
 * TimeoutTask answers the same callback with a timeout. Because the callback completes a deferred,
 * only the first answer counts. BillingManager caches products by id and opens purchase flows,
 * while PurchaseRepository caches purchases and trial use and tells listeners. ProStatusProvider
 * derives Pro from PurchaseRepository, and small helpers read product ids by their dot-separated
 * parts.
 */
package app.core

import android.app.Activity
import android.os.Handler
import android.os.IInterface
import android.os.Looper
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.google.android.gms.common.internal.GmsClient
import dralalio.launcher.backend.model.common.purchasing.ProLicenseType
import dralalio.launcher.util.BrException
import dralalio.launcher.util.SwitchCaseException
import java.math.BigDecimal
import java.time.Period
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Google Play's billing service, a host service the app reaches only through this (stubs/ holds a stand-in that answers unpaid). */
interface BillingService {
    /** The products of [productType] ("inapp" or "subs") the store sells. */
    fun productDetails(productType: String): List<StoreProductDetails>
    /** The user's current purchases. */
    fun purchases(): List<PurchaseDetails>
    /** Every purchase of [productType] the user ever made. */
    fun purchaseHistory(productType: String): List<PurchaseHistoryRecord>
    /** Opens the store's purchase flow; [oldPurchaseToken] names a subscription it replaces. */
    fun launchBillingFlow(activity: Activity, details: StoreProductDetails, offerToken: String?, oldPurchaseToken: String?): BillingResult
}

/** The app's connection to the billing service ([service] is null while not connected). */
class BillingServiceClient(@JvmField @Volatile var service: BillingService?) {
    /**
     * The cached pool starts threads on demand. After endConnection calls shutdownNow, running
     * tasks are interrupted, queued ones are dropped and new ones are rejected. service is left as
     * it was, so isReady can still be true.
     */
    private val executor = Executors.newCachedThreadPool()
    /**
     * lazy, so no Handler is created until one is requested; it posts to the main thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Ready only means a service reference is set; nothing here probes it.
     */
    fun isReady() = service != null
    fun callbackHandler(): Handler = handler
    /**
     * Never reports OK: a missing service gives SERVICE_DISCONNECTED and a present one gives the
     * generic ERROR.
     */
    fun connectionResult(): BillingResult = if (service == null) BillingResults.SERVICE_DISCONNECTED else BillingResults.ERROR

    /** Runs [task] in the background; [onTimeout] answers first (on [handler]) when it is not done within [timeoutMillis], then it is cancelled. Null when it cannot start. */
    fun executeAsync(task: Callable<*>, timeoutMillis: Long, onTimeout: Runnable, handler: Handler): Future<*>? {
        // Submitting after endConnection throws RejectedExecutionException, which is reported as a
        // null future.
        val future = try { executor.submit(task) } catch (e: RejectedExecutionException) { return null }
        // The check runs once, timeoutMillis after submission, on the given handler's thread.
        // onTimeout runs before cancel(true), which interrupts the task if it is still running.
        handler.postDelayed({ if (!future.isDone) { onTimeout.run(); future.cancel(true) } }, timeoutMillis)
        return future
    }

    /** Disconnects; later calls fail. */
    fun endConnection() { executor.shutdownNow() }
}

object BillingResults {
    /**
     * Each result is built once, and these instances are shared by every caller.
     */
    private fun of(code: Int, message: String) = BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()
    @JvmField val OK = of(BillingResponseCode.OK, "")
    @JvmField val ERROR = of(BillingResponseCode.ERROR, "An internal error occurred.")
    @JvmField val SERVICE_DISCONNECTED = of(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.")
    @JvmField val SERVICE_TIMEOUT = of(BillingResponseCode.SERVICE_TIMEOUT, "Timeout communicating with service.")
    /**
     * A missing product type is reported under DEVELOPER_ERROR with its own message.
     */
    @JvmField val MISSING_PRODUCT_TYPE = of(BillingResponseCode.DEVELOPER_ERROR, "Product type must be provided.")
}

/**
 * One shared empty list used by every failed or timed-out answer.
 */
object ImmutableLists { @JvmField val EMPTY: List<StoreProductDetails> = emptyList() }

/** A query for the products of one type. */
class ProductDetailsQuery(@JvmField val productType: String?)

class ProductDetailsResult(@JvmField val billingResult: BillingResult, @JvmField val productDetailsList: List<StoreProductDetails>)

/** Completes [result] with the first response only. */
class ProductDetailsCallback(private val result: CompletableResult<Any>) {
    fun onProductDetailsResponse(billingResult: BillingResult, list: List<StoreProductDetails>) {
        // CompletableDeferred.complete returns false once already completed, and that return is
        // ignored here. A late timeout after a real answer, or a late answer after a timeout,
        // therefore changes nothing.
        result.complete(ProductDetailsResult(billingResult, list))
    }
}

/** Asks the service for the products of [productType] ([kind] 0: the only kind of query here). */
class ProductDetailsTask(
    private val client: BillingServiceClient, private val productType: String?,
    private val callback: ProductDetailsCallback, private val kind: Int,
) : Callable<Any?> {
    /**
     * Checks run in order: no service, then a null or empty type, then the query. Any exception
     * from the service becomes ERROR with no products. The method returns null because the answer
     * travels through the callback.
     */
    override fun call(): Any? {
        val service = client.service
        when {
            service == null -> callback.onProductDetailsResponse(BillingResults.SERVICE_DISCONNECTED, ImmutableLists.EMPTY)
            productType.isNullOrEmpty() -> callback.onProductDetailsResponse(BillingResults.MISSING_PRODUCT_TYPE, ImmutableLists.EMPTY)
            else -> try {
                callback.onProductDetailsResponse(BillingResults.OK, service.productDetails(productType))
            } catch (e: Exception) {
                callback.onProductDetailsResponse(BillingResults.ERROR, ImmutableLists.EMPTY)
            }
        }
        return null
    }
}

/** Answers a query that took too long ([kind] 0: product details). */
class TimeoutTask(private val kind: Int, private val callback: ProductDetailsCallback) : Runnable {
    /**
     * Reports SERVICE_TIMEOUT with no products, and only takes effect if no answer arrived first.
     */
    override fun run() = callback.onProductDetailsResponse(BillingResults.SERVICE_TIMEOUT, ImmutableLists.EMPTY)
}

/** Holds one of kotlinx's CompletableDeferred. */
class CompletableResult<T>(parent: Job?) {
    /**
     * A non-null parent Job ties this deferred to it, so cancelling the parent cancels the wait.
     */
    private val deferred = CompletableDeferred<T>(parent)
    fun complete(value: T) = deferred.complete(value)
    /**
     * Suspends until complete is called, and throws if the deferred was cancelled.
     */
    suspend fun await(): T = deferred.await()
}

/** A product as the store describes it. */
class StoreProductDetails(
    @JvmField val productId: String, @JvmField val productType: String,
    private val oneTime: OneTimeOffer?, @JvmField val subscriptionOffers: List<SubscriptionOffer>,
) {
    val sku: String get() = productId
    fun oneTimeOffer() = oneTime

    data class OneTimeOffer(val formattedPrice: String, val priceMicros: Long, val currencyCode: String)
    data class SubscriptionOffer(val token: String, val tags: List<String>, val pricingPhases: PricingPhases)
    data class PricingPhases(val phaseList: List<PricingPhase>)
    /** [billingPeriod] in ISO 8601 (P1W, P1M); [recurrenceMode] 1 infinite, 2 finite, 3 none. */
    data class PricingPhase(
        val formattedPrice: String, val priceMicros: Long, val currencyCode: String,
        val billingPeriod: String, val billingCycleCount: Int, val recurrenceMode: Int,
    )
}

/**
 * selectSubscriptionOffer tries tag matches in list order before falling back to the first offer,
 * and gives null when there are none. freeTrialDays counts only zero-priced phases, with years as
 * 365 days, months as 30 and weeks as days. A cycle count below 1 is treated as one cycle. P1M
 * with 3 cycles gives 90, P1M with 0 cycles gives 30, and P2W gives 14. A malformed period string
 * makes Period.parse throw.
 */
object BillingProducts {
    /** The offer tagged with one of [offerTags], else the first (the base plan). */
    @JvmStatic
    fun selectSubscriptionOffer(details: StoreProductDetails, offerTags: Set<String>): StoreProductDetails.SubscriptionOffer? =
        details.subscriptionOffers.firstOrNull { offer -> offer.tags.any { it in offerTags } } ?: details.subscriptionOffers.firstOrNull()

    /**
     * Only ids whose last dot-part is monthly, yearly or lifetime are accepted. Others throw
     * SwitchCaseException carrying the id.
     */
    @JvmStatic
    fun periodForProductId(productId: String): ProductPeriod = subscriptionPeriodOf(productId) ?: throw SwitchCaseException(productId)

    /** The days of the offer's free phases, e.g. one P1W phase gives 7. */
    @JvmStatic
    fun freeTrialDays(offer: StoreProductDetails.SubscriptionOffer): Int =
        offer.pricingPhases.phaseList.filter { it.priceMicros == 0L }.sumOf { phase ->
            val p = Period.parse(phase.billingPeriod)
            (p.years * 365 + p.months * 30 + p.days) * maxOf(phase.billingCycleCount, 1)
        }
}

enum class ProductPeriod { LIFETIME, YEARLY, MONTHLY }
/**
 * An alias, not a distinct type, so both names are interchangeable.
 */
typealias SubscriptionPeriod = ProductPeriod

/** A price to show and the way to buy it. */
data class ProductOffer(
    val period: ProductPeriod, val formattedPrice: String, val price: BigDecimal,
    val currencyCode: String?, val freeTrialDays: Int?, val launcher: PurchaseLauncher,
)

/**
 * Sealed, so a when over the three launchers can be exhaustive. They are a Play one-time buy, a
 * Play subscription with its chosen offer, and the backend checkout for a license type.
 */
sealed interface PurchaseLauncher
data class OneTimePurchaseLauncher(val session: PurchaseManager.PlayBilling.Session, val details: StoreProductDetails) : PurchaseLauncher
data class SubscriptionPurchaseLauncher(
    val session: PurchaseManager.PlayBilling.Session, val details: StoreProductDetails,
    val offer: StoreProductDetails.SubscriptionOffer,
) : PurchaseLauncher
data class CheckoutPurchaseLauncher(val checkout: PurchaseManager.DirectCheckout, val type: ProLicenseType) : PurchaseLauncher

/** The two ways to buy Pro: Play billing or the backend's checkout. */
object PurchaseManager {
    object PlayBilling { class Session(@JvmField val billing: BillingManager) }
    class DirectCheckout(@JvmField val client: Client, @JvmField val config: PurchaseConfig)
}

/** A purchase; [sku] is a product id such as "7.sub.pro.yearly". */
data class PurchaseDetails(val sku: String, val purchaseToken: String)

/** 2 for a subscription ("sub" id), 1 for an in-app product ("iap"), else 0. */
fun productTypeOf(sku: String): Int = sku.split('.').let { if ("sub" in it) 2 else if ("iap" in it) 1 else 0 }

/**
 * Reads only the text after the last dot, so 7.sub.pro.yearly gives YEARLY. An id with no dot is
 * read whole. Any other ending, including a different letter case, gives null.
 */
fun subscriptionPeriodOf(sku: String): SubscriptionPeriod? = when (sku.substringAfterLast('.')) {
    "monthly" -> ProductPeriod.MONTHLY
    "yearly" -> ProductPeriod.YEARLY
    "lifetime" -> ProductPeriod.LIFETIME
    else -> null
}

/**
 * Only the record's first sku counts; a record with none gives null.
 */
fun skuOf(record: PurchaseHistoryRecord): String? = record.skus.firstOrNull()

/**
 * Shorthand for selectSubscriptionOffer under the same tag rules.
 */
fun findOffer(details: StoreProductDetails, tags: Set<String>) = BillingProducts.selectSubscriptionOffer(details, tags)

/** The user's Play purchases as last read from the billing service (none until restorePurchases). */
class PurchaseRepository(private val client: BillingServiceClient) {
    /** Only Play purchases are kept here, so any purchase is a Play Store one. */
    class Status(@JvmField val isPro: Boolean, @JvmField val hasUsedTrial: Boolean, @JvmField val isPlayStorePurchase: Boolean, @JvmField val isSubscription: Boolean)

    // Copy-on-write, so restorePurchases can iterate while listeners are added from other threads.
    // This class offers no way to remove a listener.
    private val listeners = CopyOnWriteArrayList<() -> Unit>()
    // Volatile because restorePurchases writes on the IO dispatcher while readers run anywhere.
    // The list is replaced whole, not mutated.
    @Volatile private var purchases: List<PurchaseDetails> = emptyList()
    @Volatile private var usedTrial = false

    // Pro means any purchase at all. The subscription test matches whole dot-parts:
    // 7.sub.pro.yearly splits into 7, sub, pro and yearly and gives type 2, but a part such as
    // subscription would not match. All four values come from one snapshot of the list.
    fun getStatus() = purchases.let { p -> Status(p.isNotEmpty(), usedTrial, true, p.any { productTypeOf(it.sku) == 2 }) }
    fun getPurchases(): List<PurchaseDetails> = purchases
    fun addListener(listener: () -> Unit) { listeners += listener }

    /** Reads the purchases again; true when there is any. A subscription bought before counts as a used trial. */
    suspend fun restorePurchases(): Boolean = withContext(Dispatchers.IO) {
        // Throws before reading anything when disconnected, leaving the old purchases and trial
        // flag in place.
        val service = client.service ?: throw BrException(BillingResults.SERVICE_DISCONNECTED)
        purchases = service.purchases()
        // Any past subs purchase marks the trial as used, whatever its product.
        usedTrial = service.purchaseHistory("subs").isNotEmpty()
        // Listeners run on the IO thread after both fields are set, so they read the new status.
        listeners.forEach { it() }
        // A subscription only in the history, with no current purchase, returns false yet still
        // sets usedTrial.
        purchases.isNotEmpty()
    }
}

/** Whether the user has Pro; listeners hear of each change of the purchases. */
class ProStatusProvider(private val purchases: PurchaseRepository) {
    interface Listener { fun onProPromotion() }

    /**
     * Read fresh on every call, so it stays true until restorePurchases finds a purchase.
     */
    fun isFreeUser() = !purchases.getStatus().isPro
    fun addListener(listener: Listener, notifyNow: Boolean) {
        // Each call adds another repository listener, which the repository cannot remove. With
        // notifyNow, the listener is also called once, immediately, on the caller's thread.
        purchases.addListener { listener.onProPromotion() }
        if (notifyNow) listener.onProPromotion()
    }
}

class BillingAvailability(private val client: BillingServiceClient) {
    /**
     * Available only means a service reference is set.
     */
    fun isAvailable() = client.isReady()
}

/** Store products and the purchase flow, through the billing service. */
class BillingManager(private val client: BillingServiceClient, private val scope: CoroutineScope) {
    interface Listener {
        fun onPurchaseDetails(details: PurchaseDetails)
        suspend fun onPurchasesUpdated(purchases: List<*>)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()
    /**
     * Keyed by product id and replaced whole by loadProducts.
     */
    @Volatile private var products: Map<String, StoreProductDetails> = emptyMap()
    @Volatile @JvmField var activity: Activity? = null

    fun addListener(listener: Listener) { listeners += listener }
    fun onActivityChanged(activity: Activity?) { this.activity = activity }

    /** The details of those of [skus] the store sells, by product id; asks the store unless all are known. */
    suspend fun querySkuDetails(skus: List<String>): Map<String, StoreProductDetails> {
        // Loads again whenever any requested id is missing, so an id the store does not sell
        // causes a reload on each call. Ids the store does not sell are simply absent from the
        // result.
        if (!products.keys.containsAll(skus)) loadProducts()
        return products.filterKeys { it in skus }
    }

    /** Reads the store's products again (prices may have changed). */
    fun refreshSkuDetails() { scope.launch { loadProducts() } }

    private suspend fun loadProducts() {
        // Subscriptions are queried before in-app products, one after the other. A later product
        // with the same id overwrites an earlier one. A type whose query answers with no products
        // contributes none, so the map can shrink.
        products = listOf("subs", "inapp").flatMap { type ->
            (LauncherUtils.queryProductDetails(client, ProductDetailsQuery(type)) as ProductDetailsResult).productDetailsList
        }.associateBy { it.productId }
    }

    @Throws(BrException::class)
    suspend fun launchPurchaseFlow(activity: Activity, details: StoreProductDetails, offerToken: String?, oldPurchaseToken: String?) {
        // Runs on the caller's dispatcher, unlike the history query, and a missing service throws
        // before anything opens.
        val service = client.service ?: throw BrException(BillingResults.SERVICE_DISCONNECTED)
        val result = service.launchBillingFlow(activity, details, offerToken, oldPurchaseToken)
        // Any answer but OK throws BrException carrying that BillingResult.
        if (result.responseCode != BillingResponseCode.OK) throw BrException(result)
    }

    /**
     * Reads on the IO dispatcher; a missing service throws BrException there.
     */
    suspend fun queryPurchaseHistory(productType: String): List<PurchaseHistoryRecord> = withContext(Dispatchers.IO) {
        (client.service ?: throw BrException(BillingResults.SERVICE_DISCONNECTED)).purchaseHistory(productType)
    }
}

// The Play services call in LauncherUtils.accept: a GmsClient whose service answers for a package.

interface RemoteService : IInterface {
    fun requestForPackage(packageName: String): Any?
}

/**
 * BINARY retention keeps the annotation in class files but hides it from reflection at run time.
 */
@Retention(AnnotationRetention.BINARY)
annotation class RecentlyNonNull
