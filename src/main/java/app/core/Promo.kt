/*
 * Shows a polled promo list in the home sheet. HomePromos.show builds a PromoListView whose
 * request loads a page through a PageLoader, turns a 200 response into its non-blank lines, and
 * prompts once after a failed load. BaseListView runs loads on a main-dispatcher scope and feeds
 * the results to its ItemsPager adapter, which shows placeholders while in state 1. ViewAnimator
 * counts a view's running animations so callers can suspend until they end, and ViewUtils keeps
 * one ViewAnimator per view.
 */
package app.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** A view's property animator, remembering whether an animation is running. */
class ViewAnimator(view: View) : AnimatorListenerAdapter() {
    /**
     * A ViewPropertyAnimator holds only one listener, so setting another listener on this view's
     * animator replaces this one.
     */
    @JvmField val animator: ViewPropertyAnimator = view.animate().setListener(this)
    /**
     * The number of animations started but not yet ended.
     */
    private var running = 0
    private val waiters = ArrayList<() -> Unit>()

    override fun onAnimationStart(animation: Animator) { running++ }

    override fun onAnimationEnd(animation: Animator) {
        // Only the last end among overlapping animations releases the waiters; for example, two
        // starts then one end leaves running at 1.
        if (--running > 0) return
        // Clamps to zero, so an end without a matching start cannot push the count negative.
        running = 0
        // Copies and clears first, so a waiter that awaits again registers for the next animation
        // instead of running in this pass.
        waiters.toList().also { waiters.clear() }.forEach { it() }
    }

    /** Returns once no animation of the view is running. */
    suspend fun await() {
        // Returns at once when nothing is running; otherwise resumes at the end that brings the
        // count to zero.
        if (running > 0) suspendCancellableCoroutine { c -> waiters += { c.resume(Unit) } }
    }
}

object ViewUtils {
    /**
     * One ViewAnimator per view, kept in ViewSupport.animatorsByView, so every caller shares the
     * same running count.
     */
    @JvmStatic fun animate(view: View): ViewAnimator = ViewSupport.animatorsByView.getOrPut(view) { ViewAnimator(view) }

    @JvmStatic fun fadeIn(view: View, duration: Long) {
        // Starts from alpha 0, so the fade always begins fully transparent, even if the view was
        // already visible.
        view.alpha = 0f
        animate(view).animator.alpha(1f).setDuration(duration).start()
    }
}

class AnimatedView(@JvmField val animatedView: View, @JvmField val container: View)

/**
 * HTTP status code and body text; HttpPageLoader reports a failure as code 0 with an empty body.
 */
class LoadResult(@JvmField val code: Int, @JvmField val body: String)

/** Loads the app's pages and shows its prompts. */
interface PageLoader {
    suspend fun showPrompt(context: Context, @DrawableRes icon: Int): Any
    suspend fun load(context: Context, baseUrl: String): LoadResult
}

object Requests {
    /** Where a list's items come from. */
    class RequestBuilder(@JvmField val fetch: suspend () -> List<Any>)
}

class ItemsFactory<ItemId>(@JvmField val decoder: (Any) -> ItemId)

class PromoListModel<ItemId : Any> {
    var items: List<Any> = emptyList()
    var loaded = false

    class Config<ItemId : Any>(
        val items: List<Any>,
        val decoder: (Any) -> ItemId,
        val icon: Drawable? = null,
        val keepTint: Boolean = false,
        val autoRefresh: Boolean = false,
        val refreshEnabled: Boolean = false,
        val onLoaded: (() -> Unit)? = null,
        val onEmpty: (() -> Unit)? = null,
    )

    companion object {
        /** The model's items: what was loaded, without loading placeholders. */
        fun createItems(items: List<Any>) = items.filter { it !is ItemsPager.Loading }
    }
}

/** The list's adapter: while loading (state 1) its placeholders, else the loaded items. */
class ItemsPager<ItemId : Any>(
    owner: BaseListView<*>,
    private val placeholders: List<Any>,
    private val onRetry: () -> Unit,
    private val onItems: (List<Any>) -> Unit,
    scope: CoroutineScope,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A placeholder row: it shows an ellipsis, and tapping it calls onRetry.
     */
    class Loading(@JvmField val refreshing: Boolean)

    /**
     * In state 1 the adapter shows placeholders; any other value shows the loaded items.
     */
    private var state = 0
    /**
     * Starts with only the real items among the placeholders, so a list made only of placeholders,
     * such as [Loading], starts empty.
     */
    private var loaded: List<Any> = placeholders.filter { it !is Loading }

    fun getState() = state
    fun setState(value: Int) {
        state = value
        // Full refresh, because switching lists can change both the count and every row.
        notifyDataSetChanged()
    }

    fun submit(items: List<Any>) {
        loaded = items
        notifyDataSetChanged()
        // onItems hears about each submitted list after the adapter has been refreshed.
        onItems(items)
    }

    private fun shown() = if (state == 1) placeholders else loaded

    override fun getItemCount() = shown().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entry = shown()[position]
        (holder.itemView as TextView).text = if (entry is Loading) "…" else entry.toString()
        // Holders are reused, so a non-placeholder row clears its click listener to drop any retry
        // handler left from a placeholder.
        holder.itemView.setOnClickListener(if (entry is Loading) View.OnClickListener { onRetry() } else null)
    }
}

/** A list that loads its items through its request and can refresh and poll. */
abstract class BaseListView<M>(
    host: Host,
    @JvmField val model: M,
    private val settings: Requests.RequestBuilder,
    private val onStartLoaded: (() -> Unit)?,
    private val onEmpty: (() -> Unit)?,
) {
    /**
     * Inflated without a parent, so the layout params come from whichever container adds rootView.
     */
    val rootView: View = LayoutInflater.from(host.context).inflate(R.layout.promo_list, null)
    /**
     * The !! makes a layout without promo_recycler fail here, at construction.
     */
    val recycler: RecyclerView = rootView.findViewById<RecyclerView>(R.id.promo_recycler)!!
        .apply { layoutManager = LinearLayoutManager(context) }
    /**
     * SupervisorJob keeps one failed load from cancelling the scope and the loads after it.
     */
    val scope = CoroutineScope(SupervisorJob() + MainDispatcherHolder.dispatcher)
    var refreshing = false
    private var started = false

    fun reloadItems() = loadItems(true)

    fun loadItems(refresh: Boolean) {
        scope.launch {
            if (refresh) refreshing = true
            // finally resets refreshing even when fetch throws; the exception then ends only this
            // launched load.
            val items = try { settings.fetch() } finally { if (refresh) refreshing = false }
            (recycler.adapter as? ItemsPager<*>)?.submit(items)
            // onStartLoaded runs once, after the first load that completes.
            if (!started) {
                started = true
                onStartLoaded?.invoke()
            }
            // onEmpty runs on every load that returns nothing, not only the first.
            if (items.isEmpty()) onEmpty?.invoke()
        }
    }

    suspend fun pollLoop() {
        while (true) {
            // Waits before each load, so the first poll comes one full interval after the call;
            // loops until its coroutine is cancelled.
            delay(POLL_INTERVAL_MS)
            loadItems(false)
        }
    }

    open fun onRefresh() = reloadItems()
    open fun isRefreshEnabled() = false

    companion object {
        /**
         * Sixty seconds between polls.
         */
        const val POLL_INTERVAL_MS = 60_000L
    }
}

/** Loads pages over HTTP (code 0 when the URL is unset or unreachable); a prompt is a dialog with its icon. */
class HttpPageLoader(private val client: OkHttpClient) : PageLoader {
    override suspend fun showPrompt(context: Context, icon: Int): Any = android.app.AlertDialog.Builder(context)
        .setIcon(icon).setMessage(R.string.error_no_server_connection).setPositiveButton(R.string.button_okay, null).show()

    /**
     * The blocking execute runs on the IO dispatcher; any exception, including one from an empty
     * or malformed URL, becomes code 0 with an empty body.
     */
    override suspend fun load(context: Context, baseUrl: String) = withContext(Dispatchers.IO) {
        try {
            // use closes the response once the body has been read.
            client.newCall(Request.Builder().url(baseUrl).build()).execute().use { LoadResult(it.code, it.body!!.string()) }
        } catch (e: Exception) {
            LoadResult(0, "")
        }
    }
}

object HomePromos {
    /**
     * Puts the promo list into the home sheet: the lines of the page at the pages' base URL, polled. The first
     * failed load of a set URL prompts; the list fades in after the sheet's animation once loaded.
     */
    @JvmStatic fun show(context: Context, sheet: ViewGroup, loader: PageLoader, settings: AppSettings): BaseListView<*> {
        val load = ContextLoadTask(loader, settings)
        // Captured by the request lambda, so each list shows the prompt at most once.
        var prompted = false
        // lateinit lets the request and onLoaded lambdas refer to the list before it is assigned;
        // they only run after construction.
        lateinit var list: PromoListView<String>
        list = PromoListView(Host { context }, PromoListModel(), Requests.RequestBuilder {
            val page = load(context)
            // For example, a 404 or code 0 with a non-empty base URL prompts on the first failure
            // only; an empty base URL never prompts.
            if (page.code != 200 && settings.baseUrl.isNotEmpty() && !prompted) {
                prompted = true
                with(ShowPromptSuspendLambda(loader)) { list(context) }
            }
            // Any non-200 response yields an empty item list, and blank lines of a 200 body are
            // skipped.
            if (page.code == 200) page.body.lines().filter { it.isNotBlank() } else emptyList()
        }, PromoListModel.Config(listOf(ItemsPager.Loading(false)), { it.toString() }, autoRefresh = true,
            onLoaded = { list.scope.launch { showViewAfterDelay(AnimatedView(sheet, list.rootView)) } }))
        // Hidden until onLoaded's showViewAfterDelay reveals it after the sheet's animation.
        list.rootView.visibility = View.GONE
        sheet.addView(list.rootView)
        return list
    }
}
