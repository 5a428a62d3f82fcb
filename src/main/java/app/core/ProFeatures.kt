/*
 * Supporting types for the Pro purchase features: home cards raised by triggers, special-offer and
 * free-trial loaders, onboarding flags, user messages and purchase-verification state. ProEvents
 * records which triggers currently have a card and notifies listeners, and cards() asks each
 * provider to build its card on demand. ActivityObserver tracks the resumed activity, and
 * ActivityMessages uses it to place dialogs and snackbars, falling back to a toast.
 * SpecialOfferLoader and FreeTrialDurationLoader cache backend and store results in
 * SharedPreferences.
 */
package app.core

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import dralalio.launcher.R
import dralalio.launcher.util.ServerConnectionException
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** What the Pro feature controller offers beyond PurchaseOffersApi's button and label members. */
interface ProManager : PromptScheduler {
    fun getDiscoveryKeys(): SkuSet<String?>
    fun getSkus(): SkuSet<String>
    @Throws(ServerConnectionException::class)
    suspend fun checkSku(sku: String)
    suspend fun performRequest(activity: Activity)
    fun getSpecialOffer(): SpecialOffer?
    fun isPromotionShown(): Boolean
    fun restorePurchases()
    fun openPurchaseScreen(view: View?, source: ProOpenSource)
    fun onStart()
}

/** A purchase button's click. */
fun interface PurchaseClickListener {
    fun onClick(view: View?)
}

/**
 * One value per purchase option: monthly, yearly and lifetime.
 */
data class SkuSet<T>(val monthly: T, val yearly: T, val lifetime: T)

enum class ProTrigger { PRO_PROMOTION, PURCHASE_VERIFICATION_FAILED, PURCHASE_VERIFICATION_COMPLETED }

/** Where the purchase screen was opened from. */
enum class ProOpenSource { FROM_BOTTOM_HSI, FROM_SETTINGS, FROM_FEATURE_PREVIEW, FROM_DETAILS, UNKNOWN }

/** Puts up home cards for triggers. */
interface HomeCardProvider {
    fun isEnabled(type: ProTrigger): Boolean
    fun createCard(type: ProTrigger, params: HomeCard.Params): HomeCard
}

/** A card on the home screen; [onClick] gets the card and the clicked view. */
class HomeCard(
    @JvmField val title: Int, @JvmField val text: CharSequence?, @JvmField val buttonText: Int,
    @JvmField val icon: Int, @JvmField val onClick: (HomeCard, View?) -> Unit,
) {
    /**
     * By default, Params carries the shared Factory object.
     */
    class Params(@JvmField val factory: Factory = Factory)

    object Factory {
        fun create(
            params: Params, title: Int = 0, text: CharSequence? = null, buttonText: Int = 0, icon: Int = 0,
            onClick: (HomeCard, View?) -> Unit,
        ) = HomeCard(title, text, buttonText, icon, onClick)
    }
}

/** The home cards of the Pro features: show() puts up or takes down a trigger's card as its provider says, and tells the listeners. */
class ProEvents {
    /**
     * LinkedHashMap keeps cards in the order their triggers were first shown; showing an existing
     * trigger again keeps its place.
     */
    private val shown = LinkedHashMap<ProTrigger, HomeCardProvider>()
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while a notification pass is
     * iterating.
     */
    private val listeners = CopyOnWriteArrayList<Runnable>()

    fun addListener(listener: Runnable) { listeners += listener }
    fun removeListener(listener: Runnable) { listeners -= listener }

    fun show(trigger: ProTrigger, provider: HomeCardProvider) {
        // The provider decides at show time; for example, PURCHASE_VERIFICATION_FAILED with
        // isEnabled false takes its card down.
        synchronized(this) { if (provider.isEnabled(trigger)) shown[trigger] = provider else shown.remove(trigger) }
        // Runs on every call, outside the lock, even when the trigger's card state did not change.
        listeners.forEach { it.run() }
    }

    /** The cards up now. */
    @Synchronized
    fun cards(params: HomeCard.Params): List<HomeCard> = shown.map { (trigger, provider) -> provider.createCard(trigger, params) }
}

open class Analytics {
    /**
     * By default only writes the event name to logcat at info level; subclasses can override this.
     */
    open fun logEvent(name: String) { Log.i("Analytics", name) }
}

/** The resumed activity of the app (null while none is); observers hear of each change. */
class ActivityObserver : Application.ActivityLifecycleCallbacks {
    private val observers = CopyOnWriteArrayList<(Activity?) -> Unit>()
    @Volatile private var current: Activity? = null

    /**
     * A new observer is called at once with the current activity, possibly null, so it does not
     * wait for the next change.
     */
    fun observe(observer: (Activity?) -> Unit) { observers += observer; observer(current) }
    private fun changed(activity: Activity?) { current = activity; observers.forEach { it(activity) } }

    override fun onActivityResumed(activity: Activity) = changed(activity)
    /**
     * Only pausing the current activity clears it; a late pause of an older activity, arriving
     * after a newer one resumed, is ignored.
     */
    override fun onActivityPaused(activity: Activity) { if (current === activity) changed(null) }
    override fun onActivityCreated(activity: Activity, state: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

/** The backend's special offers: the current one for a locale and device, or null. */
fun interface OfferBackend {
    suspend fun specialOffer(locale: Locale, deviceInfo: String?): SpecialOffer?
}

/**
 * Bundles SpecialOfferLoader's constructor inputs apart from its owner.
 */
class OfferLoaderDependencies(
    @JvmField val backend: OfferBackend, @JvmField val json: Json, @JvmField val settings: SharedPreferences,
    @JvmField val timeSource: TimeSource, @JvmField val localeProvider: () -> Locale, @JvmField val deviceInfo: String?,
)

/**
 * Serializable so the loader can store it as JSON; expiresAt is compared against
 * TimeSource.currentTimeMillis.
 */
@Serializable
data class SpecialOffer(val id: String, val expiresAt: Long)

/** Loads the special offer: the stored one while it lasts, else the backend's (then stored). */
class SpecialOfferLoader(
    private val owner: PurchaseOffersApi, private val backend: OfferBackend, private val json: Json,
    private val settings: SharedPreferences, private val timeSource: TimeSource,
    private val localeProvider: () -> Locale, private val deviceInfo: String?,
) {
    suspend fun load(): SpecialOffer? {
        val now = timeSource.currentTimeMillis()
        // Decodes the stored JSON and returns it only while expiresAt is later than now, so an
        // expired offer falls through to the backend; a malformed string makes decodeFromString
        // throw.
        settings.getString(KEY, null)?.let { json.decodeFromString(SpecialOffer.serializer(), it) }
            ?.takeIf { it.expiresAt > now }?.let { return it }
        // A backend offer that has already expired at now is treated as no offer.
        val offer = backend.specialOffer(localeProvider(), deviceInfo)?.takeIf { it.expiresAt > now }
        // Stores the new offer, or writes null when there is none; putString with null removes the
        // key, so a stale offer is not decoded again.
        settings.edit().putString(KEY, offer?.let { json.encodeToString(SpecialOffer.serializer(), it) }).apply()
        return offer
    }

    private companion object { const val KEY = "dralalio.launcher.key.SPECIAL_OFFER" }
}

/** Stores the longest free trial (days) of the subscriptions the store sells; stores nothing when it sells none. */
class FreeTrialDurationLoader(private val controller: ProFeatureController, private val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val skus = controller.getSkus()
        val details = controller.billingManager.querySkuDetails(listOf(skus.monthly, skus.yearly))
        // findOffer picks, for each product's details, the offer that matches the controller's
        // keys, and the largest free-trial day count wins: trials of 3 and 7 days store 7. When no
        // offer matches, return keeps the stored value unchanged.
        val days = details.values.mapNotNull { findOffer(it, controller.getKeys()) }.maxOfOrNull(BillingProducts::freeTrialDays) ?: return
        controller.prefs.edit().putInt("dralalio.launcher.key.CACHED_MAX_FREE_TRIAL_DURATION", days).apply()
    }
}

/** Bits of onboarding done, kept in the preferences. */
class OnboardingFlags(private val prefs: SharedPreferences) {
    /**
     * flag is a bit mask: setting ORs it in and clearing ANDs with its complement, so flags 0b101
     * with flag 0b100 cleared become 0b001.
     */
    fun setFlag(set: Boolean, flag: Long) {
        val flags = prefs.getLong(KEY, 0L)
        prefs.edit().putLong(KEY, if (set) flags or flag else flags and flag.inv()).apply()
    }

    private companion object { const val KEY = "dralalio.launcher.key.ONBOARDING_FLAGS" }
}

/** Shows dialogs and snackbars on the current screen. */
interface MessageController {
    fun showDialog(dialog: ManageSubscriptionDialogBuilder)
    fun showSnackbar(build: (SnackbarMessage) -> Unit)
    /** Shows a dialog that [fill] fills (e.g. SecretCommandErrorDialog) on the resumed activity. */
    fun show(fill: (DialogBuilder) -> Any?)
}

/** Shows dialogs on their activity and snackbars on the resumed activity (a toast while none is). */
class ActivityMessages(private val context: Context, activities: ActivityObserver) : MessageController {
    /**
     * Mirrors the observer's resumed activity; observe fires immediately, so this is set from
     * construction on.
     */
    @Volatile private var current: Activity? = null
    init { activities.observe { current = it } }

    override fun showDialog(dialog: ManageSubscriptionDialogBuilder) {
        // Built on the dialog's own activity, not the resumed one; the message lists one purchase
        // sku per line, or the no-purchases text when the list is empty, and only subscription
        // types get the manage button.
        AlertDialog.Builder(dialog.activity).setTitle(R.string.niagara_pro)
            .setMessage(dialog.purchases.joinToString("\n") { it.sku }.ifEmpty { context.getString(R.string.error_no_purchases_restored) })
            .apply { if (dialog.type.isSubscription) setNeutralButton(R.string.manage_subscription) { _, _ -> dialog.controller.attachView(null) } }
            .setPositiveButton(R.string.button_okay, null).show()
    }

    override fun show(fill: (DialogBuilder) -> Any?) {
        // Does nothing while no activity is resumed.
        current?.let { DialogBuilder(it).apply { fill(this) }.show() }
    }

    override fun showSnackbar(build: (SnackbarMessage) -> Unit) {
        val m = SnackbarMessage().also(build)
        // With no resumed activity, falls back to a long toast of the message, and the Pro action
        // is dropped.
        val root = current?.findViewById<View>(android.R.id.content) ?: return Toast.makeText(context, m.message, Toast.LENGTH_LONG).show()
        Snackbar.make(root, m.message, Snackbar.LENGTH_LONG).apply {
            // The action opens the purchase screen with source UNKNOWN.
            m.proAction?.let { pro -> setAction(R.string.upgrade_to_pro) { pro.openPurchaseScreen(it, ProOpenSource.UNKNOWN) } }
        }.show()
    }
}

/**
 * Filled in by showSnackbar's build lambda; message is a string resource id and stays 0 until set.
 */
class SnackbarMessage {
    @JvmField var message = 0
    @JvmField var proAction: ProManager? = null
    @JvmField var proActionDismisses = false
    @JvmField var icon: Drawable? = null

    fun setMessage(message: Int) { this.message = message }
    fun setProAction(pro: ProManager, dismisses: Boolean) { proAction = pro; proActionDismisses = dismisses }
    fun setIcon(icon: Drawable?) { this.icon = icon }
}

/** The manage-subscription dialog's content. */
class ManageSubscriptionDialogBuilder(
    @JvmField val type: ProFeatureController.SubscriptionType, @JvmField val controller: ProFeatureController,
    @JvmField val purchases: List<PurchaseDetails>, @JvmField val activity: Activity,
)

/** Shows an error's message through the one error display. */
class ErrorNotifier(private val context: Context) {
    /**
     * Logs the error through ErrorHandler first, then shows message, which can differ from the
     * error's own text.
     */
    fun show(error: Throwable, message: String) {
        ErrorHandler.log(error)
        ErrorHandler.showMessage(context, message)
    }
}

/**
 * Static entry for Java callers that only logs through ErrorHandler and shows nothing.
 */
object ExceptionReporter {
    @JvmStatic
    fun report(error: Throwable) = ErrorHandler.log(error)
}

/**
 * None before any check, Verified after success, Failed with an optional cause.
 */
sealed class VerificationState {
    object None : VerificationState()
    object Verified : VerificationState()
    class Failed(@JvmField val error: Throwable?) : VerificationState()
}

/** The state of the backend's check of a purchase; listeners hear when it fails. */
class PurchaseVerifier {
    interface Listener { fun onPurchaseVerificationFailed() }

    private val listeners = CopyOnWriteArrayList<Listener>()
    /**
     * Volatile, so getState sees the latest value set from any thread.
     */
    @Volatile private var state: VerificationState = VerificationState.None

    fun getState() = state
    fun addListener(listener: Listener) { listeners += listener }
    fun setState(state: VerificationState) {
        this.state = state
        // Listeners hear every Failed state, including repeated failures; setting Verified or None
        // notifies no one.
        if (state is VerificationState.Failed) listeners.forEach { it.onPurchaseVerificationFailed() }
    }
}

// Held by ProFeatureController; none of their members is used yet.
class PurchaseSettings
class PurchaseTracker
class ProFeatureRegistry

/** [pattern] filled with the strings [parts], e.g. "%1$s · %2$s". */
fun formatConcatenation(context: Context, pattern: Int, vararg parts: Int): CharSequence =
    context.getString(pattern, *Array<Any>(parts.size) { context.getString(parts[it]) })
