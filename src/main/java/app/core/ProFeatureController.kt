/*
 * Ties Pro upgrade state to the launcher's screens: the purchase button, home cards, a
 * manage-subscription dialog, switching subscription period, restoring purchases and opening the
 * purchase screen. ProFeatureController registers itself with remote config, billing, the purchase
 * verifier and Pro status in its constructor, so their callbacks start arriving as soon as it is
 * built. onStart shows the promotion trigger, caches the free-trial length in preferences and
 * loads a special offer into the shared offer field. buildPurchaseButton and isEnabled read that
 * field, so their output depends on whether the offer load has finished.
 */
package app.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.SQLException
import android.net.Uri
import android.view.View
import android.widget.Toast

import dralalio.launcher.R
import dralalio.launcher.backend.model.common.CheckSkuRequest
import dralalio.launcher.purchase.ui.PurchaseProActivity
import dralalio.launcher.util.BrException
import dralalio.launcher.util.ServerConnectionException
import dralalio.launcher.util.SwitchCaseException

import com.android.billingclient.api.PurchaseHistoryRecord
import app.core.LauncherUtils.Companion.screenBounds
import okhttp3.HttpUrl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One object serves several interfaces, so callbacks from billing, verification and home cards all
 * share the offer and promoDismissed state below.
 */
class ProFeatureController(
    val scope: CoroutineScope,
    val prefs: SharedPreferences,
    val remoteConfig: RemoteConfig,
    val context: Context,
    val proEvents: ProEvents,
    val analytics: Analytics,
    val activityObserver: ActivityObserver,
    val billing: PurchaseRepository,
    val billingManager: BillingManager,
    offerDependencies: OfferLoaderDependencies,
    val purchaseVerifier: PurchaseVerifier,
    val proStatus: ProStatusProvider,
    val onboarding: OnboardingFlags,
    val messages: MessageController,
    val billingAvailability: BillingAvailability,
    val purchaseSettings: PurchaseSettings,
    val purchaseTracker: PurchaseTracker,
    val serverApi: ServerApi,
    val errorNotifier: ErrorNotifier,
    val proFeatures: ProFeatureRegistry,
) :
    ProManager,
    HomeCardProvider,
    ProStatusProvider.Listener,
    BillingManager.Listener,
    PurchaseVerifier.Listener, PurchaseOffersApi {

    /**
     * isPromotionShown reports this value, and clearCache inverts it on each call.
     */
    var promoDismissed: Boolean = false

    /**
     * Stays null until the coroutine started in onStart gets a result from offerLoader.load().
     */
    var offer: SpecialOffer? = null

    /**
     * The loader is given this controller along with each dependency unpacked from
     * offerDependencies.
     */
    val offerLoader = SpecialOfferLoader(
        this,
        offerDependencies.backend,
        offerDependencies.json,
        offerDependencies.settings,
        offerDependencies.timeSource,
        offerDependencies.localeProvider,
        offerDependencies.deviceInfo
    )

    /**
     * These registrations run during construction, so a listener callback can reach this object
     * before onStart has loaded an offer.
     */
    init {
        remoteConfig.addListener(this)
        billingManager.addListener(this)
        purchaseVerifier.addListener(this)
        proStatus.addListener(this, false)
    }

    /**
     * Users who are not free get the fixed Pro title with no body and no analytics event. For free
     * users the body depends on the button version and the offer. Version 1 with an offer joins
     * two strings with a dot, and version 2 with an offer shows no body. With no offer and the
     * trial unused, the body is the cached trial length; a cached 14 becomes the short
     * two-free-weeks text. In every other case the body stays null.
     */
    override fun buildPurchaseButton(z: Boolean, source: ProOpenSource): PurchaseOffersApi.PurchaseButtonData {
        val onClickListener = { view: View? -> openPurchaseScreen(view, source) }
        if (!proStatus.isFreeUser()) {
            return PurchaseOffersApi.PurchaseButtonData(
                context.getText(R.string.niagara_pro),
                null,
                onClickListener
            )
        }
        analytics.logEvent("show_purchase_screen_button")

        // When remote config has no value, version 2 applies, so a loaded offer then gives a
        // title-only button.
        val version: Number = remoteConfig.getNumber("purchase_screen_button_version") ?: 2

        val subtitle =
            if (z) R.string.niagara_pro else R.string.purchase_pro_unlock_feature

        val translatedTitle = context.getString(subtitle)

        var body: CharSequence? = null

        val currentOffer = offer
        if (currentOffer != null && version == 1) {
            body = formatConcatenation(
                context,
                R.string.concatenation_dot,
                R.string.purchase_special_offer,
                R.string.button_tap_to_learn_more
            )
        } else if (currentOffer != null && version == 2) {
            body = null
        } else if (!billing.getStatus().hasUsedTrial) {
            body = formatLabel(cachedMaxFreeTrialDurationSymbol(), false)
        }
        return PurchaseOffersApi.PurchaseButtonData(translatedTitle, body, onClickListener)
    }

    /**
     * Gives 0 once the trial has been used or before the value has been cached; formatLabel maps 0
     * to null, so no trial text is shown.
     */
    fun cachedMaxFreeTrialDurationSymbol(): Int = if (!billing.getStatus().hasUsedTrial) prefs.getInt("dralalio.launcher.key.CACHED_MAX_FREE_TRIAL_DURATION", 0) else 0

    /**
     * Each id comes from remote config with no fallback, so any of the three may be null.
     */
    override fun getDiscoveryKeys(): SkuSet<String?> {
        return SkuSet(remoteConfig.getString("upcoming_product_id_monthly"), remoteConfig.getString("upcoming_product_id_yearly"), remoteConfig.getString("upcoming_product_id_lifetime"))
    }

    override fun onPurchaseDetails(details: PurchaseDetails) {
        proEvents.show(ProTrigger.PRO_PROMOTION, this)
    }

    /**
     * Looks up the subscription type and purchases first, then hands both to the dialog builder.
     */
    override suspend fun performRequest(activity: Activity) {
        val subscriptionType = getSubscriptionType()
        val purchases = billing.getPurchases()
        messages.showDialog(ManageSubscriptionDialogBuilder(subscriptionType, this, purchases, activity))
    }

    override suspend fun onPurchasesUpdated(purchases: List<*>) {
    }

    override fun getKeys(): Set<String> {
        return emptySet()
    }

    override fun getSkus(): SkuSet<String> {
        // Each product id falls back to a built-in default when remote config has no value.
        val yearly = remoteConfig.getString("sku_sub") ?: "7.sub.pro.yearly"
        if (offer != null) {
            // product ids of a loaded offer are not supported
            throw NullPointerException()
        }
        val monthly = remoteConfig.getString("sku_sub_monthly") ?: "5.sub.pro.monthly"
        val lifetime = remoteConfig.getString("sku_iap") ?: "6.iap.pro.lifetime"
        return SkuSet(monthly, yearly, lifetime)
    }

    /**
     * Moves a monthly subscription to yearly or a yearly one to monthly.
     */
    suspend fun switchSubscriptionPeriod(activity: Activity) {
        val purchase = try {
            // singleOrNull gives null when there is no purchase of product type 2 or more than
            // one, and either case ends the method. A database error is logged and treated the
            // same way.
            billing.getPurchases().singleOrNull { productTypeOf(it.sku) == 2 }
        } catch (e: SQLException) {
            ErrorHandler.log(e)
            null
        }
        if (purchase == null) {
            return
        }
        val period = subscriptionPeriodOf(purchase.sku) ?: return
        // Any period other than monthly or yearly stops here without starting a purchase.
        val targetSku = when (period) {
            SubscriptionPeriod.MONTHLY -> getSkus().yearly
            SubscriptionPeriod.YEARLY -> getSkus().monthly
            else -> return
        }
        val details = billingManager.querySkuDetails(listOf(targetSku)).values.firstOrNull() ?: return
        // getKeys returns an empty set, so findOffer is always called with no keys.
        val offerInfo = findOffer(details, getKeys()) ?: return
        val offerToken = offerInfo.token
        // A server failure is shown to the user inside checkSku and then ignored here, so the
        // purchase flow still starts.
        try {
            checkSku(details.sku)
        } catch (e: ServerConnectionException) {
            // checkSku has already reported the failure
        }
        try {
            // The token of the current purchase is passed along with the new product details.
            billingManager.launchPurchaseFlow(activity, details, offerToken, purchase.purchaseToken)
        } catch (e: BrException) {
            // Errors with result code 1 are skipped; all others are reported.
            if (e.result?.responseCode != 1) {
                ExceptionReporter.report(e)
            }
        }
    }

    /**
     * Uses the same single-purchase lookup as switchSubscriptionPeriod, but returns null instead
     * of switching.
     */
    suspend fun getActiveSubscriptionPeriod(): SubscriptionPeriod? {
        val purchase = try {
            billing.getPurchases().singleOrNull { productTypeOf(it.sku) == 2 }
        } catch (e: SQLException) {
            ErrorHandler.log(e)
            null
        }
        if (purchase == null) {
            return null
        }
        return subscriptionPeriodOf(purchase.sku)
    }

    /**
     * The order of checks sets the result. Purchases made outside the store give EXTERNAL before
     * the subscription flag is read. If billing is unavailable, the result is SUB_DEFAULT without
     * querying purchases.
     */
    suspend fun getSubscriptionType(): SubscriptionType {
        val status = billing.getStatus()
        if (!status.isPlayStorePurchase) {
            return SubscriptionType.EXTERNAL
        }
        if (!status.isSubscription) {
            return SubscriptionType.NONE
        }
        if (!billingAvailability.isAvailable()) {
            return SubscriptionType.SUB_DEFAULT
        }
        return when (getActiveSubscriptionPeriod()) {
            SubscriptionPeriod.MONTHLY -> SubscriptionType.SUB_MONTHLY
            SubscriptionPeriod.YEARLY -> SubscriptionType.SUB_YEARLY
            else -> SubscriptionType.SUB_DEFAULT
        }
    }

    @Throws(ServerConnectionException::class)
    override suspend fun checkSku(sku: String) {
        try {
            // The request runs on the IO dispatcher so the network call stays off the caller's
            // thread.
            withContext(Dispatchers.IO) {
                val urlBuilder = HttpUrl.Builder()
                urlBuilder.applyServerDefaults(false)
                urlBuilder.addPathSegment("check-sku")
                serverApi.post(urlBuilder.build(), CheckSkuRequest(sku), CheckSkuRequest.serializer())
            }
        } catch (e: ServerConnectionException) {
            // The error is shown and then rethrown, so callers that catch it do not need to report
            // it again.
            errorNotifier.show(e, context.getString(R.string.purchase_not_completed))
            throw e
        }
    }

    override fun getSpecialOffer(): SpecialOffer? = offer

    override fun isPromotionShown(): Boolean = promoDismissed

    override fun onPurchaseVerificationFailed() {
        proEvents.show(ProTrigger.PURCHASE_VERIFICATION_FAILED, this)
    }

    override fun getTitle(): String = context.getString(R.string.upgrade_to_pro)

    override fun clearCache() {
        promoDismissed = !promoDismissed
    }

    /**
     * The verification-failed trigger is enabled only while the verifier is in its Failed state.
     * The completed trigger is never enabled, and unknown triggers throw.
     */
    override fun isEnabled(type: ProTrigger): Boolean {
        when (type) {
            ProTrigger.PURCHASE_VERIFICATION_FAILED -> return purchaseVerifier.getState() is VerificationState.Failed
            ProTrigger.PURCHASE_VERIFICATION_COMPLETED -> return false
            // Always returns false. It refreshes product details only when the promotion flag is
            // on, an offer is loaded and bit 4 of the stored onboarding flags is clear; the
            // promotion card's click sets flag 4 through onboarding.
            ProTrigger.PRO_PROMOTION -> {
                val hasPromo = remoteConfig.getBoolean("show_pro_promotion_in_home") == true
                if (hasPromo && offer != null &&
                    (prefs.getLong("dralalio.launcher.key.ONBOARDING_FLAGS", 0L) and 4L) != 4L
                ) {
                    billingManager.refreshSkuDetails()
                }
                return false
            }
            else -> throw SwitchCaseException(type)
        }
    }

    /**
     * Each card opens the purchase screen with source UNKNOWN. The promotion card also logs an
     * event and sets onboarding flag 4 first.
     */
    override fun createCard(type: ProTrigger, params: HomeCard.Params): HomeCard {
        return when (type) {
            ProTrigger.PURCHASE_VERIFICATION_FAILED -> params.factory.create(
                params,
                title = R.string.purchase_failed,
                icon = R.drawable.ic_alert,
                onClick = { _, view -> openPurchaseScreen(view, ProOpenSource.UNKNOWN) },
            )
            ProTrigger.PURCHASE_VERIFICATION_COMPLETED -> params.factory.create(
                params,
                title = R.string.purchase_verification_complete,
                icon = R.drawable.ic_niagara_outlined_with_spark,
                onClick = { _, view -> openPurchaseScreen(view, ProOpenSource.UNKNOWN) },
            )
            ProTrigger.PRO_PROMOTION -> params.factory.create(
                params,
                text = context.getText(R.string.purchase_special_offer),
                buttonText = R.string.button_more,
                icon = R.drawable.ic_niagara_outlined_with_spark,
                onClick = { _, view ->
                    analytics.logEvent("open_pro_promotion_in_home")
                    onboarding.setFlag(true, 4L)
                    openPurchaseScreen(view, ProOpenSource.UNKNOWN)
                },
            )
            else -> throw SwitchCaseException(type)
        }
    }

    /**
     * Turns a trial length into a label. Values 0 to 6 give null, and negatives reach the else
     * branch and throw. z picks the long text. For example, 30 falls in 30..59, so it gives the
     * free-month text.
     */
    override fun formatLabel(i: Int, z: Boolean): CharSequence? {
        return if (i in 0..6) {
            null
        } else {
            var string = when (i) {
                in 7..13 -> if (z) R.string.sub_button_free_week_long else R.string.sub_button_free_week
                in 14..29 -> if (z) R.string.sub_button_two_free_weeks_long else R.string.sub_button_two_free_weeks_instead_of_one
                in 30..59 -> if (z) R.string.sub_button_free_month_long else R.string.sub_button_free_month
                in 60..Int.MAX_VALUE -> if (z) R.string.sub_button_free_two_months_long else R.string.sub_button_free_two_months
                else -> throw SwitchCaseException(i)
            }
            context.getText(string)
        }
    }

    /**
     * Runs in a coroutine because the purchase history query suspends.
     */
    override fun attachView(view: View?) {
        scope.launch {
            val history = billingManager.queryPurchaseHistory("subs")
            // Only a single subscription record supplies a product id; no record or several
            // records leave sku null, and the page opens without one.
            val record = history.singleOrNull() as PurchaseHistoryRecord?
            val sku = if (record != null) skuOf(record) else null
            val url = if (sku.isNullOrEmpty()) {
                "https://play.google.com/store/account/subscriptions"
            } else {
                String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=dralalio.launcher", sku)
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                // These flags start the page as a new task on top of home, clearing any task it
                // already had.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
                setSourceBounds(view?.screenBounds)
            }
            try {
                // Uses options built from the view when there are any, and otherwise the default
                // bundle for the context.
                context.startActivity(intent, ActivityOptionsHelper.makeBundle(view) ?: ActivityOptionsHelper.defaultBundle(context))
            } catch (notFound: ActivityNotFoundException) {
                ErrorHandler.showActivityNotFound(context)
            } catch (e: Exception) {
                ErrorHandler.showError(context, e)
            }
        }
    }

    override fun onProPromotion() {
        proEvents.show(ProTrigger.PRO_PROMOTION, this)
    }

    /**
     * The trial-length loader runs only while its preference key is missing, so it runs once until
     * the key is stored. The offer loads in the background, and until it finishes,
     * buildPurchaseButton sees no offer.
     */
    override fun onStart() {
        proEvents.show(ProTrigger.PRO_PROMOTION, this)
        activityObserver.observe { activity -> billingManager.onActivityChanged(activity) }
        if (!prefs.contains("dralalio.launcher.key.CACHED_MAX_FREE_TRIAL_DURATION")) {
            scope.launch(block = FreeTrialDurationLoader(this, null))
        }
        scope.launch {
            offer = offerLoader.load()
        }
    }

    /**
     * Shows a snackbar announcing a discovered Pro feature, with a Pro action and no icon.
     */
    override fun release() {
        messages.showSnackbar { snackbar ->
            snackbar.setMessage(R.string.pro_feature_discovered)
            snackbar.setProAction(this, false)
            snackbar.setIcon(null)
        }
    }

    override fun restorePurchases() {
        scope.launch {
            // A successful restore picks between the restored and nothing-restored messages. A
            // billing error picks the network message or the generic one, so every outcome shows
            // one long toast.
            val message = try {
                if (billing.restorePurchases()) R.string.purchases_restored else R.string.error_no_purchases_restored
            } catch (e: BrException) {
                if (e.isNetworkError()) R.string.error_no_network else R.string.error_unknown
            }
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Logging depends on Pro status. Free users get a general open event, plus a source event
     * unless the source is UNKNOWN; other users get the purchased event. The purchase screen opens
     * in both cases.
     */
    override fun openPurchaseScreen(view: View?, source: ProOpenSource) {
        if (proStatus.isFreeUser()) {
            analytics.logEvent("pro_activity_open")
            val event = when (source) {
                ProOpenSource.FROM_BOTTOM_HSI -> "pro_activity_open_from_bottom_hsi"
                ProOpenSource.FROM_SETTINGS -> "pro_activity_open_from_settings"
                ProOpenSource.FROM_FEATURE_PREVIEW -> "pro_activity_open_from_feature_preview"
                ProOpenSource.FROM_DETAILS -> "pro_activity_open_from_details"
                ProOpenSource.UNKNOWN -> null
            }
            event?.let { analytics.logEvent(it) }
        } else {
            analytics.logEvent("pro_activity_purchased_open")
        }
        val intent = Intent(context, PurchaseProActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
            setSourceBounds(view?.screenBounds)
        }
        try {
            context.startActivity(intent, ActivityOptionsHelper.makeBundle(view) ?: ActivityOptionsHelper.defaultBundle(context))
        } catch (notFound: ActivityNotFoundException) {
            ErrorHandler.showActivityNotFound(context)
        } catch (e: Exception) {
            ErrorHandler.showError(context, e)
        }
    }

    companion object {}

    /**
     * isSubscription is true only for the three SUB_ values; NONE and EXTERNAL carry false.
     */
    enum class SubscriptionType(val isSubscription: Boolean) {
        NONE(false),
        SUB_YEARLY(true),
        SUB_MONTHLY(true),
        SUB_DEFAULT(true),
        EXTERNAL(false),
    }
}
