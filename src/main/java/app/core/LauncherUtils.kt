/*
 * Collects launcher helpers in one class whose instances implement several single-method
 * interfaces: a remote call, a value supplier, a JSON number parser, a map factory, an event
 * logger, an identity int mapper and a clock. The companion object holds the static helpers and
 * shared constants. The helpers cover card shadow padding, window-insets listeners, view tags and
 * bounds, settings and mail intents, usage-report scheduling, billing offer conversion,
 * channel-to-flow emission, lifecycle coroutine scopes, HTTP request setup and hashing. The
 * helpers keep little state of their own; what they share lives in view tags, the lifecycle's
 * scope reference, shared preferences and the work scheduler.
 */
package app.core

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ComponentCallbacks
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.JsonReader
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.common.internal.GmsClient
import com.google.android.gms.tasks.TaskCompletionSource
import dralalio.launcher.R
import dralalio.launcher.backend.model.common.purchasing.PriceEntry
import dralalio.launcher.backend.model.common.purchasing.ProLicenseType
import dralalio.launcher.usage.UsageReportUploadWorker
import dralalio.launcher.util.SwitchCaseException
import java.io.IOException
import java.security.MessageDigest
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.NoWhenBranchMatchedException
import kotlin.coroutines.Continuation
import kotlin.random.Random
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import okhttp3.HttpUrl
import okhttp3.Request

class LauncherUtils : RemoteCall<Api.AnyClient, TaskCompletionSource<Any?>>, ValueSupplier, ValueParser, InstanceFactory, EventLogger, IntMapper, TimeSource {

    override fun accept(
        anyClient: com.google.android.gms.common.api.Api.AnyClient,
        resultSource: TaskCompletionSource<Any?>
    ) {
        // The client must be a GmsClient whose service is a RemoteService; any other type fails
        // here with a ClassCastException, and the task is then never completed.
        val client: BaseGmsClient<*> = anyClient as GmsClient<*>
        // The service is asked for data keyed by the caller's own package name, and its return
        // value completes the task directly.
        resultSource.setResult((client.getService() as RemoteService).requestForPackage(client.context.packageName))
    }

    /**
     * Applies a new maximum elevation to a card, then recomputes the shadow padding from the
     * values just stored.
     */
    fun setMaxElevation(cardDelegate: CardDelegate, maxElevation: Float) {
        val background = cardDelegate.cardBackground as RoundRectBackground
        val useCompatPadding = cardDelegate.cardView.useCompatPadding
        val preventCornerOverlap = cardDelegate.cardView.preventCornerOverlap
        // The background is only touched when one of the three values differs, so calling again
        // with unchanged values causes no bounds update or redraw.
        if (maxElevation != background.padding
            || background.insetForPadding != useCompatPadding
            || background.insetForRadius != preventCornerOverlap) {
            background.padding = maxElevation
            background.insetForPadding = useCompatPadding
            background.insetForRadius = preventCornerOverlap
            background.updateBounds(null)
            background.invalidateSelf()
        }
        // Without compat padding the card reserves no room for the shadow, so all four sides get
        // 0.
        if (!cardDelegate.cardView.useCompatPadding) {
            cardDelegate.setShadowPadding(0, 0, 0, 0)
        } else {
            val elevation = (cardDelegate.cardBackground as RoundRectBackground).padding
            val radius = (cardDelegate.cardBackground as RoundRectBackground).radius
            // With corner-overlap prevention, part of the radius is added to the elevation;
            // without it the elevation alone is used.
            val horizontalPadding = if (cardDelegate.cardView.preventCornerOverlap) {
                ((1.0 - CardShadowMath.CORNER_FACTOR) * radius + elevation).toFloat()
            } else {
                elevation
            }
            // Padding is rounded up to whole pixels. For example, an elevation of 4.3 with overlap
            // prevention off gives a horizontal padding of 5.
            val horizontal = Math.ceil(horizontalPadding.toDouble()).toInt()
            val vertical = Math.ceil(
                CardShadowMath.calculateVerticalPadding(elevation, radius, cardDelegate.cardView.preventCornerOverlap).toDouble()
            ).toInt()
            // The same horizontal value is used for left and right, and the same vertical value
            // for top and bottom.
            cardDelegate.setShadowPadding(horizontal, vertical, horizontal, vertical)
        }
    }

    /**
     * Each call reads the shared registry again, so it returns a snapshot of whatever
     * configuration is current at that moment.
     */
    override fun get(): Any? = ConfigRegistry.shared.current().snapshot()

    @Throws(IOException::class)
    override fun parse(reader: JsonReader, scale: Float): Any = Math.round(JsonValues.floatValue(reader) * scale)

    /**
     * A LinkedHashMap keeps insertion order, so entries iterate in the order they were added.
     */
    override fun construct(): Any = LinkedHashMap<Any?, Any?>()

    override fun logEvent(bundle: Bundle?) {
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
    }

    /**
     * Identity mapping: every input is returned unchanged.
     */
    override fun mapValue(value: Int): Int = value

    override fun currentTimeMillis(): Long = System.currentTimeMillis()

    companion object {
        @JvmField
        var isEnabled: Boolean = false

        // A shared zero-length array, so callers that need an empty array of continuations do not
        // allocate a new one.
        @JvmField
        val EMPTY_CONTINUATIONS = arrayOfNulls<Continuation<*>>(0)

        // INSTANCE, SHARED, DEFAULT, COMMON and MAIN are five separate instances of this class, so
        // they are not equal by identity.
        @JvmField
        val INSTANCE = LauncherUtils()

        // bytesToHex looks up each 4-bit value 0 to 15 in this table to get an uppercase hex
        // digit.
        @JvmField
        val HEX_DIGITS_UPPER = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')

        @JvmField
        val HEX_DIGITS_LOWER = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

        @JvmField
        val SHARED = LauncherUtils()

        @JvmField
        val COMPLETING_ALREADY = MarkerSymbol("COMPLETING_ALREADY")

        @JvmField
        val COMPLETING_WAITING_CHILDREN = MarkerSymbol("COMPLETING_WAITING_CHILDREN")

        @JvmField
        val COMPLETING_RETRY = MarkerSymbol("COMPLETING_RETRY")

        @JvmField
        val TOO_LATE_TO_CANCEL = MarkerSymbol("TOO_LATE_TO_CANCEL")

        @JvmField
        val SEALED = MarkerSymbol("SEALED")

        @JvmField
        val EMPTY_NEW = EmptyState(false)

        @JvmField
        val EMPTY_ACTIVE = EmptyState(true)

        @JvmField
        val DRAWABLE_CONTAINER_ATTRS = intArrayOf(
            android.R.attr.dither, android.R.attr.visible,
            android.R.attr.variablePadding, android.R.attr.constantSize, android.R.attr.enterFadeDuration,
            android.R.attr.exitFadeDuration
        )

        @JvmField
        val STATE_ITEM_ATTRS = intArrayOf(android.R.attr.id, android.R.attr.drawable)

        @JvmField
        val TRANSITION_ATTRS = intArrayOf(
            android.R.attr.drawable, android.R.attr.toId,
            android.R.attr.fromId, android.R.attr.reversible
        )

        @JvmField
        val NAME_ID_TAG_ATTRS = intArrayOf(android.R.attr.name, android.R.attr.id, android.R.attr.tag)

        @JvmField
        val NAME_TAG_ATTRS = intArrayOf(android.R.attr.name, android.R.attr.tag)

        @JvmField
        val NO_VALUE = MarkerSymbol("NO_VALUE")

        @JvmField
        val NONE = MarkerSymbol("NONE")

        @JvmField
        val PENDING = MarkerSymbol("PENDING")

        @JvmField
        val DEFAULT = LauncherUtils()

        @JvmField
        val SENTINEL = Sentinel()

        @JvmField
        val COMMON = LauncherUtils()

        @JvmField
        val MAIN = LauncherUtils()

        @JvmField
        val INT_VALUE_SEVEN = IntValue(7)

        // Returns an empty Rect when the view's layout params carry no margins, for example when
        // the view is not yet in a layout.
        @JvmStatic
        fun View.getMargins(): Rect {
            val layoutParams = this.layoutParams
            val lp = (if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null) ?: return Rect(0, 0, 0, 0)
            return lp.let { Rect(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin) }
        }

        /** Runs [action] and returns its result together with the elapsed time in milliseconds. */
        @JvmStatic
        inline fun <T> timeAction(action: () -> T): MeasuredResult<T> {
            // nanoTime is monotonic, so the measured span is not affected by wall-clock changes.
            // Dividing by 1E06 turns nanoseconds into fractional milliseconds, for example
            // 2,500,000 ns gives 2.5 ms.
            val start = System.nanoTime()
            val result = action.invoke()
            val end = System.nanoTime()
            return MeasuredResult(result, (end - start) / 1E06)
        }

        @JvmStatic
        fun getScheduleUsageReport(prefs: AppPreferences, context: Context, isNew: Boolean) {
            val now = System.currentTimeMillis()
            // The first run waits a random 12 to 36 hours (43,200,000 to 129,600,000 ms, upper
            // bound excluded), which spreads uploads from different devices over time.
            val timeToStart = Random.nextLong(43200000L, 129600000L)
            require(timeToStart >= 0L)

            // Only an existing schedule records the current time under the next-report key; a new
            // schedule leaves the stored value as it is.
            if (!isNew) {
                val editor = prefs.sharedPreferences.edit()
                editor.putLong("dralalio.launcher.key.NEXT_USAGE_REPORT_TIME", now)
                editor.apply()
            }

            // The work repeats once a day, waits for the upload constraints, and backs off one
            // hour after a failure.
            val builder = PeriodicRequest.Builder(UsageReportUploadWorker::class.java, 1L, TimeUnit.DAYS)
            builder.setInitialDelay(timeToStart, TimeUnit.MILLISECONDS)
            builder.workSpec.constraints = createUploadConstraints()
            builder.setBackoffDelay(1L, TimeUnit.HOURS)
            val periodicUsageReportWork = builder.build() as PeriodicRequest

            // A new schedule replaces any queued work with the same unique name, which restarts
            // the random delay. An existing schedule keeps queued work, so calling again does not
            // reset it.
            UniqueWorkContinuation(
                    WorkScheduler.getInstance(context),
                    "UsageReportUploadWork.Weekly",
                    if (isNew) UniqueWorkPolicy.REPLACE else UniqueWorkPolicy.KEEP,
                    Collections.singletonList(periodicUsageReportWork)
            ).enqueue()
        }

        @JvmStatic
        fun <T> createSharedFlow(replay: Int = 0,
                                 extraBufferCapacity: Int = 0,
                                 onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): BufferedSharedFlow<T> {
            // The checks follow the shared-flow rules: counts must not be negative, and a strategy
            // other than SUSPEND needs a buffer to drop from.
            require(replay >= 0) { "replay cannot be negative, but was $replay" }
            require(extraBufferCapacity >= 0) { "extraBufferCapacity cannot be negative, but was $extraBufferCapacity" }
            require(replay > 0 || extraBufferCapacity > 0 || onBufferOverflow == BufferOverflow.SUSPEND) {
                "replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy $onBufferOverflow"
            }
            // For example, replay Int.MAX_VALUE plus 1 extra slot wraps to a negative sum, which
            // is then replaced by Int.MAX_VALUE.
            val bufferCapacity = replay + extraBufferCapacity
            // an overflowing sum means an unbounded buffer
            return BufferedSharedFlow(replay, if (bufferCapacity < 0) Int.MAX_VALUE else bufferCapacity, onBufferOverflow)
        }

        @JvmStatic
        inline fun Intent.putFragmentArgs(args: String) {
            val intent = this

            // The same key is stored both directly on the intent and inside the nested arguments
            // bundle, so either place can be read.
            val extraKey = ":settings:fragment_args_key"

            val showArgs = Bundle().apply {
                putString(extraKey, args)
            }

            intent.putExtra(extraKey, args)
            intent.putExtra(":settings:show_fragment_args", showArgs)
        }

        // Marks which preference the settings screen should highlight, by passing the key as the
        // fragment argument.
        @JvmStatic
        fun highlightSettingsKey(intent: Intent, key: String) = intent.putFragmentArgs(key)

        /** Opens the settings fragment as a sub-setting page. */
        @JvmStatic
        fun setSubSetting(intent: Intent, value: Boolean) {
            intent.putExtra(":settings:show_fragment_as_subsetting", value)
        }

        @JvmStatic
        @RecentlyNonNull
        suspend fun queryProductDetails(
                @RecentlyNonNull client: BillingServiceClient,
                @RecentlyNonNull params: ProductDetailsQuery
        ): Any {
            // Every branch below completes this deferred through the callback, either at once with
            // an error result or later from the async task. The await at the end then suspends
            // until that happens.
            val deferred = CompletableResult<Any>(null)
            val result = ProductDetailsCallback(deferred)

            val productType = params.productType
            // A client that is not ready reports a disconnected result with an empty list, without
            // attempting a query.
            if (!client.isReady()) {
                result.onProductDetailsResponse(BillingResults.SERVICE_DISCONNECTED, ImmutableLists.EMPTY)
            } else if (TextUtils.isEmpty(productType)) {
                Log.isLoggable("BillingClient", Log.WARN)
                result.onProductDetailsResponse(BillingResults.MISSING_PRODUCT_TYPE, ImmutableLists.EMPTY)
            } else if (client.executeAsync(ProductDetailsTask(client, productType, result, 0), 30000L,
                            TimeoutTask(0, result), client.callbackHandler()) == null) {
                val connectionResult = client.connectionResult()
                result.onProductDetailsResponse(connectionResult, ImmutableLists.EMPTY)
            }
            return deferred.await()
        }

        @JvmStatic
        inline fun requireJsonEncoder(encoder: Encoder) {
            if (encoder !is JsonEncoder) error("This serializer can be used only with Json format." +
                    "Expected Encoder to be JsonEncoder, got ${encoder::class}")
        }

        @JvmStatic
        fun toProductDetails(
            details: StoreProductDetails,
            offerTags: Set<String>,
            session: PurchaseManager.PlayBilling.Session
        ): ProductOffer {
            // The product type decides how the offer is built: one-time products become lifetime
            // offers, subscriptions use their recurring phase, and any other type throws.
            val productType = details.productType
            val offer = when (productType) {
                // INAPP Products
                "inapp" -> {
                    val offerDetails = details.oneTimeOffer()
                    check(offerDetails != null)
                    // Prices arrive in micros, so the value is scaled by 10^-6. For example,
                    // 1,990,000 micros becomes 1.99.
                    val priceMicros = offerDetails.priceMicros.toBigDecimal().scaleByPowerOfTen(-6)
                    ProductOffer(
                        ProductPeriod.LIFETIME,
                        offerDetails.formattedPrice,
                        priceMicros,
                        offerDetails.currencyCode,
                        0,
                        OneTimePurchaseLauncher(session, details)
                    )
                }
                // SUBS Products
                "subs" -> {
                    val offerDetails = BillingProducts.selectSubscriptionOffer(details, offerTags)
                    check(offerDetails != null)
                    val pricePhases = offerDetails.pricingPhases.phaseList
                    check(pricePhases.isNotEmpty()) { "No prices provided" }
                    // the last phase whose recurrence mode is not 2
                    val recurringPricePhase = pricePhases.findLast { pricePhase ->
                        pricePhase.recurrenceMode != 2
                    }
                    check(recurringPricePhase != null) { "No recurring pricing phase found" }

                    val period = BillingProducts.periodForProductId(details.productId)

                    val priceMicros = recurringPricePhase.priceMicros.toBigDecimal().scaleByPowerOfTen(-6)

                    ProductOffer(
                        period,
                        recurringPricePhase.formattedPrice,
                        priceMicros,
                        recurringPricePhase.currencyCode,
                        BillingProducts.freeTrialDays(offerDetails),
                        SubscriptionPurchaseLauncher(session, details, offerDetails)
                    )
                }
                else -> throw SwitchCaseException(productType)
            }
            return offer
        }

        // The checks are tried in order, and the first type the receiver matches supplies the
        // scope. Only receivers matching none fall back to the global container, which must
        // already be started or this throws.
        @JvmStatic
        val ComponentCallbacks.getKoinScopeOf: DiScope
            get() = when (this) {
                is ScopeOwner -> scope()
                is KoinProvider -> provideScope()
                is KoinAware -> getKoin().scopeRegistry.rootScope
                else -> (RuntimeSupport.globalKoin ?: error("KoinApplication has not been started")).scopeRegistry.rootScope
            }

        @JvmStatic
        fun View.setInsetsListener(listener: InsetsCallback) {
            // Padding and margins are captured once, at registration, and handed to the applier as
            // its base values.
            val initialPadding = Rect(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom)
            val initialMargin = this.getMargins()

            val insetsListener = ViewInsetsApplier(listener, initialPadding, initialMargin)

            ViewCompatSupport.Api21.setOnApplyWindowInsetsListener(this, insetsListener)
            // An attached view asks for insets immediately. Otherwise a RequestInsetsOnAttach
            // listener is added, so the request waits until the view is attached.
            if (isAttachedToWindow) {
                requestApplyInsets()
            } else {
                addOnAttachStateChangeListener(RequestInsetsOnAttach())
            }
        }

        @JvmStatic
        fun buildPlaceholders(builder: StringBuilder, count: Int) {
            for (i in 0 until count) {
                builder.append('?')
                if (i < count - 1) builder.append(',')
            }
        }

        @JvmStatic
        fun generateProofOfWork(chars: ByteArray): ProofOfWorkToken {
            val timeMillis = System.currentTimeMillis()
            // The current time is appended to the input, so the token is bound to the timestamp
            // returned with it.
            val seed = chars + timeMillis.toString().toByteArray(Charsets.UTF_8)
            var nonce = 0L
            // One digest instance is reused; digest() resets it after each hash, so iterations do
            // not affect each other.
            val digest = MessageDigest.getInstance("sha512")

            while (true) {
                val nonceBytes = nonce.toString().toByteArray(Charsets.UTF_8)

                val hash = digest.digest(seed + nonceBytes)

                // count the leading zero bits of the hash
                var bits = 0
                for (value in hash) {
                    // A byte masked to 0..255 has at least 24 leading zeros as an int, so
                    // subtracting 24 gives 0 to 8 zero bits for that byte. Counting stops at the
                    // first byte that is not all zero.
                    val numBits = Integer.numberOfLeadingZeros(value.toInt() and 0xff) - 24
                    bits += numBits

                    if (numBits != 8) {
                        break
                    }
                }

                // For example, a hash starting 0x00 0x00 0x1F has 8 + 8 + 3 = 19 leading zero bits
                // and is accepted. Any count below 19 tries the next nonce, so the loop runs until
                // a match is found.
                if (bits >= 19) {
                    val token = ProofOfWorkToken(nonce, timeMillis)
                    AppLog.Default.debug("creating token took: " + (System.currentTimeMillis() - timeMillis) + "ms")
                    return token
                } else {
                    nonce++
                }
            }
        }

        @JvmStatic
        fun mergeMaps(productsMap: LinkedHashMap<String, ProductOffer>,
                      curr: Triple<String, String, String>,
                      default: Triple<String, String, String>): Triple<Pair<ProductOffer, ProductOffer?>?, Pair<ProductOffer, ProductOffer?>?, Pair<ProductOffer, ProductOffer?>?> {
            // Each slot of curr is looked up in the map. A slot whose current offer is missing
            // yields null for the whole pair.
            val firstOffer = productsMap[curr.first]
            val secondOffer = productsMap[curr.second]
            val thirdOffer = productsMap[curr.third]
            val firstPair = if (firstOffer != null) {
                // The default offer from the same slot becomes the second element, which is null
                // when the map lacks it.
                Pair(firstOffer, productsMap[default.first])
            } else {
                null
            }
            val secondPair = if (secondOffer != null) {
                Pair(secondOffer, productsMap[default.second])
            } else {
                null
            }
            val thirdPair = if (thirdOffer != null) {
                Pair(thirdOffer, productsMap[default.third])
            } else {
                null
            }
            return Triple(firstPair, secondPair, thirdPair)
        }

        @JvmStatic
        inline fun configureApiUrl(
            url: HttpUrl.Builder,
            withVersion: Boolean
        ) {
            // Sets the scheme and host and optionally the version segment. Segments added
            // afterwards come after these, as configureAccountApi relies on.
            url.scheme("https")
            url.host("backend.example")
            if (withVersion) url.addPathSegment("v2")
        }

        @JvmStatic
        inline fun Intent.setIntentFlags(openInAnotherApp: Boolean) {
            // NEW_TASK together with CLEAR_TASK starts the activity in a fresh task, clearing any
            // activities already in that task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            if (openInAnotherApp) {
                addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
            }
        }

        @SuppressLint("Recycle")
        @JvmStatic
        inline fun ContentResolver.queryWithCursor(
                uri: Uri,
                columns: Array<String>? = null,
                selection: String? = null,
                sortOrder: String? = null,
                block: (Cursor) -> Unit
        ) {
            // If the query throws a SecurityException or SQLiteException, or returns null, the
            // block never runs.
            var cursor: Cursor? = null
            // a denied or failing query is treated as having no result
            try {
                cursor = query(uri, columns, selection, null, sortOrder)
            } catch (e: SecurityException) { }
            catch (e: SQLiteException) { }

            // use closes the cursor after the block, even when the block throws.
            cursor?.use {
                block(it)
            }
        }

        @JvmStatic
        val View.screenBounds: Rect
            get() {
                val location = IntArray(2)
                getLocationOnScreen(location)
                // For example, a 50x40 view at screen position (100, 200) gives Rect(100, 200,
                // 150, 240).
                return Rect(location[0], location[1], location[0] + width, location[1] + height)
            }

        @JvmStatic
        fun viewBounds(view: View): Rect = view.screenBounds

        /** Emits every element received from [channel]; with [consume] the channel is cancelled afterwards. */
        @JvmStatic
        suspend fun <T> FlowCollector<T>.coTrackEvents(
            channel: EventChannel<T>,
            consume: Boolean
        ) {
            val source: ChannelSource<T> = channel
            if (this is ThrowingEmitter) throw NullPointerException()
            var cause: Throwable? = null
            try {
                while (true) {
                    val result = source.receiveCatching()
                    // A closed channel with a cause rethrows that cause. A channel closed without
                    // a cause ends the loop normally.
                    val closed = result.holder as? ChannelResult.Closed
                    if (closed != null) {
                        closed.cause?.let { throw it }
                        break
                    }
                    emit(result.getOrThrow())
                }
            } catch (e: Throwable) {
                cause = e
                throw e
            } finally {
                // With consume set, the channel is cancelled however the loop ended. A
                // non-cancellation failure is wrapped so that the original error remains its
                // cause.
                if (consume) {
                    var cancellation: CancellationException? = null
                    if (cause != null) {
                        cancellation = cause as? CancellationException
                            ?: CancellationException("Channel was consumed, consumer had failed").apply { initCause(cause) }
                    }
                    source.cancel(cancellation)
                }
            }
        }

        @JvmStatic
        fun toProductOffer(entry: PriceEntry, type: ProLicenseType, checkout: PurchaseManager.DirectCheckout): ProductOffer {
            // Only ordinals 0 and 1 map to periods; any further license type throws.
            val productEntryType = when (type.ordinal) {
                0 -> ProductPeriod.LIFETIME
                1 -> ProductPeriod.YEARLY
                else -> throw NoWhenBranchMatchedException()
            }
            // Direct-checkout offers carry neither currency nor trial days, so both are null.
            return ProductOffer(
                productEntryType,
                entry.formattedPrice,
                entry.amount,
                null,
                null,
                CheckoutPurchaseLauncher(checkout, type)
            )
        }

        @JvmStatic
        fun findLifecycleOwner(view: View): LifecycleOwner? {
            // The view's own tag is checked first, then each ancestor in turn. The walk stops at
            // the first owner found, or returns null when the parent chain reaches something that
            // is not a View.
            var owner = view.getTag(R.id.view_tree_lifecycle_owner) as LifecycleOwner?
            if (owner != null) {
                return owner
            }
            var parent: ViewParent? = view.parent
            while (owner == null && parent is View) {
                owner = parent.getTag(R.id.view_tree_lifecycle_owner) as LifecycleOwner?
                parent = parent.parent
            }
            return owner
        }

        @JvmStatic
        fun addSessionHeaders(builder: Request.Builder, deviceId: String?, session: String?) {
            // Each header is added only when its value is present, so a null id or session sends
            // no header at all.
            if (deviceId != null) {
                builder.addHeader("X-Device-ID", deviceId)
            }
            if (session != null) {
                builder.addHeader("X-Session", session)
            }
        }

        @JvmStatic
        fun Context.sendSupportEmailIfPossible(subject: String?, text: String?, anchor: View?) {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                val mail = getString(R.string.support_mail_address)
                // The bare mailto: URI limits the choice to mail apps; the recipient is passed
                // separately in EXTRA_EMAIL.
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf(mail))
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, text as CharSequence?)
                setIntentFlags(openInAnotherApp = true)
                sourceBounds = anchor?.screenBounds
            }

            // Launch options come from the anchor view when it gives any; otherwise defaults for
            // this context are used.
            val bundle = LaunchOptions.fromView(anchor) ?: LaunchOptions.defaultFor(this)
            try {
                startActivity(intent, bundle)
            } catch (e: ActivityNotFoundException) {
                UserMessages.showMessage(this, R.string.error_app_not_available)
            } catch (e: Exception) {
                UserMessages.showError(this, e)
            }
        }

        /** Returns the spring animator cached on [view] for [property], creating it on first use. */
        @JvmStatic
        fun springAnimationOf(view: View, property: PhysicsAnimation.ViewProperty): SpringAnimator {
            // Each property maps to its own tag id, so a view can cache one animator per property
            // side by side.
            val tagId = when (property) {
                PhysicsAnimation.TRANSLATION_X -> R.id.translation_x
                PhysicsAnimation.TRANSLATION_Y -> R.id.translation_y
                PhysicsAnimation.TRANSLATION_Z -> R.id.translation_z
                PhysicsAnimation.SCALE_X -> R.id.scale_x
                PhysicsAnimation.SCALE_Y -> R.id.scale_y
                PhysicsAnimation.ROTATION -> R.id.rotation
                PhysicsAnimation.ROTATION_X -> R.id.rotation_x
                PhysicsAnimation.ROTATION_Y -> R.id.rotation_y
                PhysicsAnimation.X -> R.id.x
                PhysicsAnimation.Y -> R.id.y
                PhysicsAnimation.Z -> R.id.z
                PhysicsAnimation.ALPHA -> R.id.alpha
                PhysicsAnimation.SCROLL_X -> R.id.scroll_x
                PhysicsAnimation.SCROLL_Y -> R.id.scroll_y
                else -> throw IllegalAccessException("Unknown ViewProperty: $property")
            }
            // The spring settings (damping 0.75, stiffness 200) are set only when the animator is
            // first created. Later calls return the cached animator with any changes callers made
            // to it.
            var animator = view.getTag(tagId) as? SpringAnimator
            if (animator == null) {
                animator = SpringAnimator(view, property)
                val spring = SpringConfig()
                spring.setDampingRatio(0.75f)
                spring.setStiffness(200.0f)
                animator.spring = spring
                view.setTag(tagId, animator)
            }
            return animator
        }

        @JvmStatic
        val LifecycleOwner.scope: LifecycleCoroutineScopeImpl
            get() {
                val lifecycle = this.lifecycle
                while (true) {
                    // The loop ends either by returning a scope that was already stored, or by
                    // storing a new one.
                    val existing = lifecycle.scopeRef.get() as LifecycleCoroutineScopeImpl?
                    if (existing != null) {
                        return existing
                    }
                    // A supervising job means one failed child does not cancel the scope's other
                    // children. The immediate main dispatcher runs work without a re-dispatch when
                    // already on the main thread.
                    val context = ContextElement.Defaults.plus(
                        SupervisingJob(null),
                        MainDispatcherHolder.dispatcher.immediate
                    )
                    val newScope = LifecycleCoroutineScopeImpl(lifecycle, context)
                    val scopeRef = lifecycle.scopeRef
                    // only the first scope stored on the lifecycle is used; a lost race retries with the stored one
                    var stored = true
                    // A failed swap while the reference is still null is retried. A non-null value
                    // means another thread stored a scope first, so this one is discarded.
                    while (!scopeRef.compareAndSet(null, newScope)) {
                        if (scopeRef.get() != null) {
                            stored = false
                            break
                        }
                    }
                    if (stored) {
                        // The registration coroutine is launched only for the scope that was
                        // actually stored, so it runs once per lifecycle.
                        CoroutineLaunchers.launch(
                            newScope,
                            MainDispatcherHolder.dispatcher.immediate,
                            RegisterScopeBlock(newScope, null),
                            2
                        )
                        return newScope
                    }
                }
            }

        @JvmStatic
        fun Decoder.requireJsonDecoder(): JsonDecoder {
            // A decoder of any other format causes an IllegalStateException naming the decoder's
            // actual class.
            return (this as? JsonDecoder) ?: error("This serializer can be used only with Json format." +
                    "Expected Decoder to be JsonDecoder, got ${this::class}")
        }

        @JvmStatic
        inline fun ViewGroup.setGroupInsetsListener(listener: InsetsCallback) {
            // Works like setInsetsListener, but with an applier meant for view groups.
            val initialPadding = Rect(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom)
            val initialMargin = this.getMargins()

            val insetsListener = GroupInsetsApplier(listener, initialPadding, initialMargin)

            ViewCompatSupport.Api21.setOnApplyWindowInsetsListener(this, insetsListener)
            if (isAttachedToWindow) {
                requestApplyInsets()
            } else {
                addOnAttachStateChangeListener(RequestInsetsOnAttach())
            }
        }

        @JvmStatic
        inline fun createUploadConstraints(): WorkConstraints = WorkConstraints(WorkConstraints.Builder().apply {
            requiredNetworkType = NetworkRequirement.UNMETERED
            requiresBatteryNotLow = true
            requiresStorageNotLow = true
        })

        @JvmStatic
        fun bytesToHex(bytes: ByteArray): String {
            // Two hex digits per byte. For example, 0xAB gives "AB": (x and 0xf0) ushr 4 = 10
            // selects 'A', and x and 0x0f = 11 selects 'B'.
            val sb = StringBuilder(bytes.size * 2)
            for (i in bytes.indices) {
                sb.append(HEX_DIGITS_UPPER[bytes[i].toInt() and 0xf0 ushr 4])
                sb.append(HEX_DIGITS_UPPER[bytes[i].toInt() and 0x0f])
            }
            return sb.toString()
        }

        @JvmStatic
        fun configureAccountApi(url: HttpUrl.Builder) {
            // The account segment is appended after the version segment, producing the path
            // v2/account.
            configureApiUrl(url, true)
            url.addPathSegment("account")
        }

        @JvmStatic
        fun permitsRequestBody(method: String): Boolean = method != "GET" && method != "HEAD"

        // NONE mode takes no lock. If several threads read the value at once, the initializer may
        // run more than once.
        @JvmStatic
        fun <T> lazyUnsynchronized(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

        @JvmStatic
        fun inflate(parent: ViewGroup, layoutRes: Int): View =
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)

        @JvmStatic
        fun unboxState(state: Any?): Any? {
            // A StateBox with a non-null inner state is unwrapped. Anything else, including null
            // or a box with a null state, is returned as given.
            val box = state as? StateBox
            val inner = box?.state
            return inner ?: state
        }

        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            // The lower bound is checked first. For example, clamp(5, 10, 3) returns 10 when min
            // exceeds max.
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }
    }
}
