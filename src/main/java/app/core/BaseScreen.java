/*
 * Base for list screens: the constructor copies shared services out of a Payload, and each screen
 * carries a key, an optional parent and item lists. attach registers the screen with the
 * repository, builds a child task scope from the shared coroutine scope and starts listening to
 * dimension changes. cancelScope undoes those three steps and relies on the scope that attach
 * created. detach pushes this screen's list into the shared ScrollManager through updateState,
 * then decorates the screen and submits its items to the screen manager. Equality and hashing
 * depend only on the key.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

/** @noinspection EmptyMethod*/
public abstract class BaseScreen extends ScreenNode implements DimensionsManager.Listener {
	/**
	 * Identity of the screen: equals, hashCode and toString read only this field.
	 */
	public final ScreenKey key;
	/**
	 * When null, matchesParent asks canGoBack; otherwise it asks canReturnTo with this screen.
	 */
	public final BaseScreen parent;
	/**
	 * Resolved through getValue on every getScreenManager call, so the manager is not required to
	 * exist until first use.
	 */
	public final Lazy<RequestParams> screenManagerLazy;
	public final Lazy<ScrollManager> scrollManagerLazy;
	public final Context context;
	public final SharedPreferences sharedPreferences;
	public final ScreenDecorationsManager screenDecorationsManager;
	public final ProfileStore feedRepository;
	public final DimensionsManager dimensionsManager;
	public final NotificationHsiManager notificationHsiManager;
	public final TaskScope coroutineScope;
	/**
	 * Stays null until attach assigns a child scope, so getScope and cancelScope see null before
	 * that.
	 */
	public ScreenScope scope;
	public boolean pending;
	/**
	 * Starts as the shared EmptyItems instance; getItems casts it and detach submits it.
	 */
	public List<? extends ListItem> items;
	public final boolean scrollable;
	public final boolean focusable;

	/**
	 * Each service reference is taken from the payload, and both item lists begin as
	 * EmptyItems.INSTANCE.
	 */
	public BaseScreen(Payload payload, ScreenKey key, int[] interactionOrigins, boolean transientHideOnLeave, BaseScreen parent) {
		super(interactionOrigins, transientHideOnLeave);
		this.key = key;
		this.parent = parent;
		screenManagerLazy = payload.screenManagerLazy;
		scrollManagerLazy = payload.scrollManagerLazy;
		context = payload.context;
		sharedPreferences = payload.sharedPreferences;
		screenDecorationsManager = payload.screenDecorationsManager;
		feedRepository = payload.feedRepository;
		dimensionsManager = payload.dimensionsManager;
		notificationHsiManager = payload.notificationHsiManager;
		coroutineScope = payload.coroutineScope;
		items = EmptyItems.INSTANCE;
		scrollable = true;
		itemList = EmptyItems.INSTANCE;
		focusable = true;
	}

	// Bit 4 of defaults replaces the origins with an empty array, bit 0x10 takes the current screen as parent
	public BaseScreen(Payload payload, ScreenKey key, int[] interactionOrigins, int defaults) {
		// With defaults 0x14 both bits apply: the origins become an empty array and the parent is
		// the current screen. With defaults 0 the given origins are kept and the parent is null.
		// transientHideOnLeave is always false here, and bit 0x10 forces the lazy screen manager
		// during construction.
		this(payload, key, (defaults & 4) != 0 ? new int[0] : interactionOrigins, false,
				(defaults & 0x10) != 0 ? payload.screenManagerLazy.getValue().getCurrentScreen() : null);
	}
	
	/**
	 * The list that updateState hands to the ScrollManager when this screen is not a MainScreen.
	 */
	public List<ItemGroup.Entry> itemList;

	/** @noinspection EmptyMethod*/
	@Override
	public void onCreate() {}

	@Override public final void onBind(DimensionsManager dimensionsManager) {}

	@Override public final void onLayoutChanged() {}

	public boolean isScrollable() {return scrollable;}

	/** @noinspection SameReturnValue */
	public Drawable getBackgroundDrawable() {return null;}
	
	public boolean isPending() {return false;}

	/**
	 * Returns true when navigation can go back, either to the stored parent or to any previous
	 * screen when no parent is stored.
	 */
	public boolean matchesParent() {
		return parent != null? getScreenManager().canReturnTo(parent) : getScreenManager().canGoBack();
	}

	public void bindFab(FloatingActionButton fab) {}

	public boolean onFabMoved(FloatingActionButton fab, float distance) {return false;}

	/** @noinspection unused*/
	public void onRefresh() {}

	@Override
	public void onItemsChanged(ItemsOperation itemsOperation, List<? extends DiffItem> prev, List<? extends DiffItem> current, Collection<? extends DiffItem> added, Collection<? extends DiffItem> reordered, boolean searchModeChanged) {}

	@Override
	public void onShown() {}
	
	public void clearPending() {pending = false;}

	public boolean onScroll(int dx, int dy) {return false;}

	public boolean isFocusable() {return focusable;}

	/** @noinspection SameReturnValue */
	public Overlay getOverlay() {return null;}

	public final RequestParams getScreenManager() {return screenManagerLazy.getValue();}

	public final ScrollManager getScrollManager() {return scrollManagerLazy.getValue();}

	/**
	 * Returns the field itself, so the result is null before attach.
	 */
	public final TaskScope getScope() {
		ScreenScope current = scope;
		if (current != null) return current;
		return null;
	}
	
	public final void updateState() {
		// The reset runs even when this screen is not current; only the steps after the attachment
		// check depend on being current.
		getScrollManager().reset();
		if(!isAttached()) return;
		ScrollManager scrollManager = getScrollManager();
		// A main screen switches to the manager's default items once, any other screen becomes the owner and shows its own list
		if (this instanceof MainScreen) {
			if (!scrollManager.usesDefaultItems) {
				if (!Intrinsics.areEqual(scrollManager.shownItems.getValue(), scrollManager.defaultItems)) {
					scrollManager.shownItems.setValue(scrollManager.defaultItems);
				}
				scrollManager.usesDefaultItems = true;
			}
		} else {
			// Ownership is claimed before the list is replaced, and the shown items are written
			// only when they differ from itemList.
			scrollManager.owner = this;
			scrollManager.usesDefaultItems = false;
			if (!Intrinsics.areEqual(scrollManager.shownItems.getValue(), itemList)) {
				scrollManager.shownItems.setValue(itemList);
			}
		}
	}

	public final boolean isAttached() {
		// Intrinsics.areEqual calls equals, so a current screen with the same key also counts as
		// attached.
		return Intrinsics.areEqual(getScreenManager().getCurrentScreen(), this);
	}

	@Override
	public final String toString() {
		return "Ls(st="+ key + ')';
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof BaseScreen)) return false;
		return key == ((BaseScreen)other).key;
	}

	@Override
	public int hashCode() {return Objects.hash(key);}

	/**
	 * The repository registration, the child scope and the dimensions listener are each undone by
	 * cancelScope.
	 */
	public void attach() {
		feedRepository.register(this);
		scope = InputTextReader.createChildScope(coroutineScope);
		dimensionsManager.addListener(this);
	}

	public void detach() {
		// updateState resets the scroll manager and publishes the list first; decoration and item
		// submission follow on the screen manager's side.
		updateState();
		screenDecorationsManager.decorate(this);
		getScreenManager().submitItems(getItems(), true);
	}

	public void cancelScope() {
		TaskScope taskScope = getScope();
		// The exception carries this screen's toString, for example "Scope of Ls(st=KEY)
		// cancelled", and its cause is set to null.
		CancellationException cancellation = new CancellationException("Scope of " + this + " cancelled");
		cancellation.initCause(null);
		// The scope comes from getScope, so it is null if attach never ran.
		Scopes.cancel(taskScope, cancellation);
		dimensionsManager.removeListener(this);
		feedRepository.unregister(this);
	}

	public List<ListItem> getItems() {
		return (List<ListItem>) items;
	}

	/**
	 * Bundles the nine shared services that every BaseScreen constructor copies into its own
	 * fields.
	 */
	public static final
	class Payload {
		public final Context context;
		public final SharedPreferences sharedPreferences;
		public final Lazy<RequestParams> screenManagerLazy;
		public final Lazy<ScrollManager> scrollManagerLazy;
		public final ScreenDecorationsManager screenDecorationsManager;
		public final ProfileStore feedRepository;
		public final DimensionsManager dimensionsManager;
		public final NotificationHsiManager notificationHsiManager;
		public final TaskScope coroutineScope;

		public Payload(Context context, SharedPreferences sharedPreferences, Lazy<RequestParams> screenManagerLazy, Lazy<ScrollManager> scrollManagerLazy, ScreenDecorationsManager screenDecorationsManager, ProfileStore feedRepository, DimensionsManager dimensionsManager, NotificationHsiManager notificationHsiManager, TaskScope coroutineScope) {
			this.context = context;
			this.sharedPreferences = sharedPreferences;
			this.screenManagerLazy = screenManagerLazy;
			this.scrollManagerLazy = scrollManagerLazy;
			this.screenDecorationsManager = screenDecorationsManager;
			this.feedRepository = feedRepository;
			this.dimensionsManager = dimensionsManager;
			this.notificationHsiManager = notificationHsiManager;
			this.coroutineScope = coroutineScope;
		}


		@Override
		public final String toString() {return "Payload(context=" + context + ", sharedPreferences=" + sharedPreferences + ", screenManagerLazy=" + screenManagerLazy + ", scrollManagerLazy=" + scrollManagerLazy + ", screenDecorationsManager=" + screenDecorationsManager + ", feedRepository=" + feedRepository + ", dimensionsManager=" + dimensionsManager + ", notificationHsiManager=" + notificationHsiManager + ", coroutineScope=" + coroutineScope + ')';}


		@Override
		public final boolean equals(Object obj) {
			if (this == obj) return true;
			if (!(obj instanceof Payload)) return false;
			Payload payload = (Payload) obj;
			if (!Intrinsics.areEqual(context, payload.context)) return false;
			if (!Intrinsics.areEqual(sharedPreferences, payload.sharedPreferences)) return false;
			if (!Intrinsics.areEqual(screenManagerLazy, payload.screenManagerLazy)) return false;
			if (!Intrinsics.areEqual(scrollManagerLazy, payload.scrollManagerLazy)) return false;
			if (!Intrinsics.areEqual(screenDecorationsManager, payload.screenDecorationsManager)) return false;
			if (!Intrinsics.areEqual(feedRepository, payload.feedRepository)) return false;
			if (!Intrinsics.areEqual(dimensionsManager, payload.dimensionsManager)) return false;
			if (!Intrinsics.areEqual(notificationHsiManager, payload.notificationHsiManager)) return false;
			if (!Intrinsics.areEqual(coroutineScope, payload.coroutineScope)) return false;
			return true;
		}

		@Override
		public final int hashCode() {
			// Folds the nine field hashes with multiplier 31 in declaration order, matching the
			// nine fields that equals compares.
			return ((((((((((((((context.hashCode() * 31 + sharedPreferences.hashCode()) * 31) + screenManagerLazy.hashCode()) * 31) + scrollManagerLazy.hashCode()) * 31) + screenDecorationsManager.hashCode()) * 31) + feedRepository.hashCode()) * 31) + dimensionsManager.hashCode()) * 31) + notificationHsiManager.hashCode()) * 31) + coroutineScope.hashCode();
		}
	}
}
