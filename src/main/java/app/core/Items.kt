/*
 * Holds the item model and launch helpers for home-screen items. Items are known by a key, pending
 * items wait in ItemState, and ItemController opens them. PendingIntentLauncher fires an item's
 * PendingIntent with a launch animation. UseCase implementations such as ShowAppInfo act on an
 * ItemData. BaseCoroutine is the click handler base tied to a ParentJob.
 */
package app.core

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.content.Context
import android.os.Bundle
import android.view.View
import kotlinx.coroutines.Job

/** A shortcut row's item; [icon] is the text shown beside the row's icon. */
open class CoroutineContext(@JvmField val icon: CharSequence) : ListItem

class ContextHolder(@JvmField val context: Context)

/** An item waiting to be placed, known by its key. */
open class PendingItem(@JvmField val key: Any)

class ItemState {
    @JvmField var pendingItem: PendingItem? = null
}

class ItemAction(@JvmField val key: Any, @JvmField val pendingIntent: PendingIntent)

/** Opens items of the home screen. */
interface ItemController {
    fun open(item: PendingItem, options: Bundle?)
}

object PendingIntentLauncher {
    /** Sends the intent, animating from the view when no options are given; a cancelled intent is logged. */
    @JvmStatic fun send(context: Context, view: View?, intent: PendingIntent, options: Bundle?) {
        // Caller options always win. Otherwise a view gives a scale-up from its full bounds. With
        // neither, opts is null and the intent runs with no animation.
        val opts = options ?: view?.let { ActivityOptions.makeScaleUpAnimation(it, 0, 0, it.width, it.height).toBundle() }
        try {
            intent.send(context, 0, null, null, null, null, opts)
        } catch (e: PendingIntent.CanceledException) {
            // A cancelled intent is only logged; the caller gets no exception and no result.
            ErrorLogger.logException(e)
        }
    }
}

interface ItemData {
    val key: Any
}

class ParentJob(@JvmField val job: Job)

enum class ClickEvent { CLICK, LONG_CLICK }

enum class ClickSource { TOUCH, KEYBOARD }

/** Runs an action on an item with the screen manager as its context. */
interface UseCase {
    suspend fun run(item: ItemData, params: RequestParams)
}

/** Opens the system's details screen of the item's app (its key names the activity). */
class ShowAppInfo(private val context: Context) : UseCase {
    override suspend fun run(item: ItemData, params: RequestParams) {
        // The key's text must be a flattened component such as "pkg/.Main", which gives "pkg". Any
        // other key makes unflattenFromString return null, and the !! throws.
        val app = ComponentName.unflattenFromString(item.key.toString())!!.packageName
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** Handles clicks on an item; [flags] and [delayMillis] tune the handler, [parentJob] owns its work. */
abstract class BaseCoroutine(
    @JvmField val id: Int,
    @JvmField val item: ItemData,
    @JvmField val delayMillis: Long,
    @JvmField val parentJob: ParentJob,
    @JvmField val flags: Int,
) {
    /**
     * event says click or long click, source says touch or keyboard, and v may be null when there
     * is no view.
     */
    abstract fun onClick(event: ClickEvent, source: ClickSource, v: View?)
}
