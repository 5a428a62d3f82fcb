/*
 * Declares the screen layer's marker interfaces and small state holders. RequestParams is the hub:
 * its screens list is a stack whose last entry is current, open pushes and attaches, back pops and
 * cancels the popped screen's scope, and submitted items reach observers through LiveData.
 * DimensionsManager relays layout changes to listeners, ProfileStore keeps an ordered set of
 * registered screens, and ScreenScope with InputTextReader create supervisor-based coroutine
 * scopes for screens and their children.
 */
package app.core

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

interface DiffItem
interface ListItem : DiffItem
interface ItemGroup : ListItem { interface Entry : ListItem }
interface ItemsOperation
interface MainScreen
open class NotificationHsiManager

class ScreenKey(private val name: String) {
    override fun toString() = name
}

/** A node of the screen stack: where it was opened from and whether it hides while left. */
abstract class ScreenNode(
    @JvmField val interactionOrigins: IntArray,
    @JvmField val transientHideOnLeave: Boolean,
) {
    abstract fun onCreate()
    abstract fun onItemsChanged(
        operation: ItemsOperation, prev: List<DiffItem>, current: List<DiffItem>,
        added: Collection<DiffItem>, reordered: Collection<DiffItem>, searchModeChanged: Boolean,
    )
    abstract fun onShown()
}

/** What a screen shows over the list; active while it takes input. */
open class Overlay {
    @JvmField var active = false
    fun isActive() = active
}

/**
 * The screen manager: a stack of screens whose top is current, with the items the list shows and
 * the overlay over them. Elsewhere it is passed on as the context of a request or use case.
 */
open class RequestParams {
    @JvmField val screens = ArrayList<BaseScreen>()
    @JvmField val items = MutableLiveData<List<ListItem>>()
    @JvmField var isShowing = false
    var state = Overlay()

    fun getCurrentScreen(): BaseScreen? = screens.lastOrNull()
    fun canGoBack() = screens.size > 1
    /**
     * True only for a screen below the top: with [A, B, C], B has index 1, inside 0 until 2, so
     * true; C gives 2 and an absent screen gives -1, both false.
     */
    fun canReturnTo(screen: BaseScreen) = screens.indexOf(screen) in 0 until screens.size - 1
    /**
     * Assigning value goes through LiveData.setValue, which throws when called off the main
     * thread.
     */
    fun submitItems(list: List<ListItem>, animate: Boolean) { items.value = list }

    /** Opens a screen over the current one. */
    fun open(screen: BaseScreen) {
        // The screen is pushed before attach runs, so during attach getCurrentScreen already
        // returns it.
        screens += screen
        screen.attach()
        screen.detach()
    }

    /** Closes the current screen and shows the one below; false when there is none. */
    fun back(): Boolean {
        // With zero or one screen the stack is left as it is, so back never pops the last screen.
        if (!canGoBack()) return false
        // The popped screen's scope is cancelled before the new top is touched; [A, B] becomes
        // [A].
        screens.removeAt(screens.size - 1).cancelScope()
        screens.last().detach()
        return true
    }

    /**
     * Resets both visibility flags; the screen stack and items stay as they are.
     */
    fun dismiss() {
        isShowing = false
        state.active = false
    }
}

class ScrollManager {
    @JvmField var owner: BaseScreen? = null
    @JvmField var usesDefaultItems = false
    @JvmField var defaultItems: List<*> = emptyList<Any>()
    @JvmField val shownItems = MutableLiveData<List<*>>()

    /**
     * Clears only the owner; the default and shown item fields keep their values.
     */
    fun reset() { owner = null }
}

class DimensionsManager {
    interface Listener {
        fun onBind(dimensionsManager: DimensionsManager)
        fun onLayoutChanged()
    }

    @JvmField val listeners = ArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners += listener
        // onBind runs at once, so a new listener does not wait for a layout change; adding one
        // twice binds and notifies it twice, and removeListener drops one occurrence.
        listener.onBind(this)
    }

    fun removeListener(listener: Listener) { listeners -= listener }
    /**
     * Iterates over a copy, so a listener may add or remove listeners during its callback without
     * a ConcurrentModificationException; such changes apply from the next call.
     */
    fun onLayoutChanged() = listeners.toList().forEach { it.onLayoutChanged() }
}

/** Gives the screen's background and fab their look for the current screen. */
class ScreenDecorationsManager(private val background: View, private val fab: FloatingActionButton) {
    fun decorate(screen: BaseScreen) {
        background.background = screen.backgroundDrawable
        screen.bindFab(fab)
    }
}

/** The screens that take part in the feed, in order of registration. */
open class ProfileStore {
    /**
     * A LinkedHashSet keeps first-registration order and ignores repeats, so registering a screen
     * again leaves its place unchanged.
     */
    @JvmField val registered = LinkedHashSet<Any>()
    fun register(screen: Any) { registered += screen }
    fun unregister(screen: Any) { registered -= screen }
}

interface TaskScope : CoroutineScope

class ScreenScope(override val coroutineContext: CoroutineContext) : TaskScope {
    /**
     * main builds a new SupervisorJob on each call, so every scope it returns is independent, and
     * a failing child coroutine does not cancel its siblings.
     */
    companion object {
        /** A root scope on the main thread. */
        @JvmStatic fun main() = ScreenScope(SupervisorJob() + MainDispatcherHolder.dispatcher)
    }
}

/**
 * createChildScope keeps the parent's dispatcher and other elements and replaces only the Job;
 * when the parent context has no Job, the new SupervisorJob has no parent and the child scope
 * stands alone.
 */
object InputTextReader {
    /** A scope whose job is a child of the parent's, so cancelling it leaves the parent running. */
    @JvmStatic fun createChildScope(parent: TaskScope) =
        ScreenScope(parent.coroutineContext + SupervisorJob(parent.coroutineContext[Job]))

    /**
     * Trims leading and trailing whitespace, so two spaces, abc and a newline give abc, and blank
     * input gives an empty string.
     */
    @JvmStatic fun readText(input: android.widget.EditText) = input.text.toString().trim()
}
