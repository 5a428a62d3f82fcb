/*
 * Runs the launcher's home screen. onCreate creates a dependency scope for this instance, resolves
 * services through get, makes the launchable apps the home screen's items and feeds
 * screenManager's item lists into RowAdapter. onDestroy cancels work, drops listeners and closes
 * that scope. Every touch reaches gestureDetector before the views. The list's vertical scrolling
 * passes through overscrollController to the rubber band, and statusBarGestureHandler watches
 * both. Notification counts arrive through onNotificationsChanged into dots and are read as rows
 * bind. Back and key presses go to samsungGestureHandler first.
 */
package dralalio.launcher.ui;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.*;
import dralalio.launcher.R;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.JobKt;

/**
 * The home screen: the Pro home cards above the list of apps with their notification dots, its pull gestures, the
 * sheet, the fab and the default-launcher prompt. It resolves its services in its own scope of the container.
 */
public class HomeActivity extends AppCompatActivity implements KoinProvider, LauncherState, BackPressHandler,
        NavigationCallback, ItemController, ViewModelD.Listener, CameraProvider.Listener {
    public FloatingActionButton fab;
    public InputProvider inputProvider;
    public RecyclerView homeList;
    public RubberBandLayout rubberBand;
    public OverscrollController overscrollController;
    public StatusBarGestureHandler statusBarGestureHandler;
    public SamsungGestureHandler samsungGestureHandler;
    public GestureDetector gestureDetector;
    public RoleProvider roles;
    public RequestParams screenManager;
    public PurchaseOffersApi pro;
    /**
     * scrollManager and dimensionsManager reach both screens through the payload; scope runs the
     * rows' binding and app-info work and is cancelled in onDestroy.
     */
    public final ScrollManager scrollManager = new ScrollManager();
    public final DimensionsManager dimensionsManager = new DimensionsManager();
    public final ItemState itemState = new ItemState();
    public final TaskScope scope = ScreenScope.main();
    public BaseScreen homeScreen, searchScreen;
    /**
     * Attached to home_sheet in onCreate; onBackPressed collapses it when it is expanded.
     */
    private final BottomSheetBehavior sheetBehavior = new BottomSheetBehavior();
    private final UseCase showAppInfo = new ShowAppInfo(this);
    public BaseListView<?> promos;
    /**
     * Created in onCreate, handed out by koinInstance, used by get and closed last in onDestroy.
     */
    private DependencyScope homeScope;
    private ViewModelD dotsController;
    /** Each app's dot: the count of its active notifications, by package. */
    private final Map<String, Integer> dots = new HashMap<>();
    private ProEvents proEvents;
    /**
     * A single instance is kept, so removeListener in onDestroy drops the same listener that
     * onCreate added. Cards are rebuilt on the UI thread whichever thread reports the change.
     */
    private final Runnable cardsChanged = () -> runOnUiThread(this::showCards);
    private DefaultLauncherManager defaultLauncher;
    public AlertDialog defaultLauncherPrompt;

    /** The main screen: the launchable apps. */
    public static final class HomeScreen extends BaseScreen implements MainScreen {
        static final ScreenKey KEY = new ScreenKey("home");
        HomeScreen(Payload payload) { super(payload, KEY, new int[0], 0); }

        /** The fab opens the settings. */
        @Override
        public void bindFab(FloatingActionButton fab) {
            fab.setImageResource(R.drawable.ic_settings);
            fab.setOnClickListener(v -> context.startActivity(new Intent(context, SettingsActivity.class)));
        }
    }

    public static final class SearchScreen extends BaseScreen {
        static final ScreenKey KEY = new ScreenKey("search");
        SearchScreen(Payload payload) { super(payload, KEY, new int[0], 0x10); }
    }

    /** A launchable app's row. */
    public static final class AppRow extends app.core.CoroutineContext implements ItemData {
        public final Drawable image;
        public final ItemAction action;

        AppRow(CharSequence label, Drawable image, ItemAction action) {
            super(label);
            this.image = image;
            this.action = action;
        }

        /**
         * The key is the flattened ComponentName that appRows put into the action, so each row is
         * identified by its activity.
         */
        @Override public Object getKey() { return action.key; }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id includes this instance's identity hash, so the scopes of different instances are
        // told apart.
        homeScope = getKoin().scopePool.createScope("HomeActivity@" + System.identityHashCode(this), HomeActivity.class.getName());
        setContentView(R.layout.activity_home);
        getWindow().getDecorView().setTag(R.id.view_tree_lifecycle_owner, this); // read by LauncherUtils.findLifecycleOwner
        fab = findViewById(R.id.fab);
        // A peek height of 0 hides the collapsed sheet entirely.
        sheetBehavior.setPeekHeight(0);
        ((CoordinatorLayout.LayoutParams) findViewById(R.id.home_sheet).getLayoutParams()).setBehavior(sheetBehavior);
        SharedPreferences prefs = (SharedPreferences) new SharedPreferencesProvider(this).invoke();
        roles = get(RoleProvider.class);
        dotsController = get(ViewModelD.class); // registered with roles, attached from onStart to onStop
        roles.statusBarController().window = getWindow();
        roles.statusBarController().transitionTo(StatusBarState.HIDE_STATUS_BAR);
        screenManager = (RequestParams) new ServiceProvider03(this).invoke();
        pro = (PurchaseOffersApi) new ServiceProvider12(this).invoke();
        pro.onStart();
        proEvents = get(ProEvents.class);
        // Added before the first showCards, so any change from then on redraws the cards.
        proEvents.addListener(cardsChanged);
        showCards();
        defaultLauncher = (DefaultLauncherManager) new ServiceProvider02(this).invoke(); // the CameraProvider
        // The activity then receives onDefaultStateChanged and onEnabledChanged, which show or
        // drop the default-launcher prompt.
        defaultLauncher.addListener(this);

        rubberBand = findViewById(R.id.rubber_band);
        homeList = findViewById(R.id.home_list);
        overscrollController = new OverscrollController(rubberBand);
        // Every vertical scroll goes through overscrollController with super's implementation
        // passed in. The controller decides how the distance is applied, and its result is
        // returned as the amount scrolled.
        homeList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                return overscrollController.scrollBy(dy, recycler, state, super::scrollVerticallyBy);
            }
        });
        homeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                overscrollController.onScrollStateChanged(newState);
            }
        });
        // Its methods read statusBarGestureHandler only when called, so it is enough that the
        // handler is assigned below.
        inputProvider = new InputProvider() {
            /** A fling took the gesture: the pull gestures drop it. */
            @Override public void dispatch() { statusBarGestureHandler.state = 2; }

            /** A pull gesture did its job: the list stops and the band springs back. */
            @Override public void finishGesture() {
                homeList.stopScroll();
                rubberBand.animateOverscrollTo(0f, false);
            }
        };
        // This one handler watches both the list's touches and overscrollController's overscroll.
        statusBarGestureHandler = new StatusBarGestureHandler(this, roles, this, prefs, inputProvider);
        overscrollController.overscrollListener = statusBarGestureHandler;
        homeList.setOnTouchListener(statusBarGestureHandler);
        gestureDetector = new GestureDetector(this, new HomeFlingListener(this));
        // onBackPressed and onKeyDown consult it before the default handling.
        samsungGestureHandler = new SamsungGestureHandler(this, prefs, roles, (SceneProvider) new ServiceProvider04(this).invoke(),
                defaultLauncher, get(SettingsRepository.class), screenManager, this, this);

        RowAdapter adapter = new RowAdapter();
        homeList.setAdapter(adapter);
        dotsController.addCallback(this);
        // Each list that screenManager publishes replaces the adapter's rows and rebinds all of
        // them.
        screenManager.items.observe(this, adapter::submit);
        // One payload serves both screens; lazyOf wraps objects that already exist.
        BaseScreen.Payload payload = new BaseScreen.Payload(this, prefs, LazyKt.lazyOf(screenManager),
                LazyKt.lazyOf(scrollManager), new ScreenDecorationsManager(homeList, fab),
                (ProfileStore) new ServiceProvider09(this).invoke(), dimensionsManager, new NotificationHsiManager(), scope);
        homeScreen = new HomeScreen(payload);
        homeScreen.items = appRows();
        // Clearing first leaves the home screen at the bottom of the stack, which is the screen
        // closeSearch returns to through back.
        screenManager.screens.clear();
        screenManager.open(homeScreen);
        searchScreen = new SearchScreen(payload);
        // The promos' own coroutine scope is cancelled in onDestroy.
        promos = HomePromos.show(this, findViewById(R.id.home_sheet), get(PageLoader.class), get(AppSettings.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        roles.registry().onHomeStarted();
    }

    @Override
    protected void onResume() {
        super.onResume();
        roles.roleManager.onHomeResumed(scope);
    }

    @Override
    protected void onStop() {
        roles.registry().onHomeStopped();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels the activity's work first, then unhooks the callbacks so that nothing redraws a
        // destroyed screen. A prompt that is still showing is dismissed, since it would otherwise
        // leak its window. The dependency scope closes last, once its services are no longer used
        // here.
        Scopes.cancel(scope, null);
        CoroutineScopeKt.cancel(promos.getScope(), null);
        dotsController.removeCallback(this);
        proEvents.removeListener(cardsChanged);
        if (defaultLauncherPrompt != null) defaultLauncherPrompt.dismiss();
        new CloseScopeTask(homeScope).invoke();
        super.onDestroy();
    }

    @Override
    public DependencyScope koinInstance() {
        return homeScope;
    }

    @SuppressWarnings("unchecked")
    private <T> T get(Class<T> type) {
        // Passes no qualifier and no parameters. The cast is unchecked, so a wrong binding fails
        // only where the result is used.
        return (T) homeScope.resolve(null, Reflection.getOrCreateKotlinClass(type), null);
    }

    /** The Pro home cards above the apps: title, text, icon and button where the card has them; a click runs it. */
    private void showCards() {
        // A change can be queued to the UI thread before onDestroy removes the listener; this
        // guard drops it.
        if (isDestroyed()) return;
        ViewGroup cards = findViewById(R.id.home_cards);
        // Rebuilt from scratch: all old card views go and one view is inflated per current card.
        cards.removeAllViews();
        for (HomeCard card : proEvents.cards(new HomeCard.Params())) {
            View view = getLayoutInflater().inflate(R.layout.home_card, cards, false);
            TextView title = view.findViewById(R.id.card_title), text = view.findViewById(R.id.card_text);
            ImageView icon = view.findViewById(R.id.card_icon);
            Button button = view.findViewById(R.id.card_button);
            // A resource id of 0, or null text, means the card has no such part, and that view is
            // hidden.
            if (card.title != 0) title.setText(card.title); else title.setVisibility(View.GONE);
            if (card.text != null) text.setText(card.text); else text.setVisibility(View.GONE);
            if (card.icon != 0) icon.setImageResource(card.icon); else icon.setVisibility(View.GONE);
            if (card.buttonText != 0) button.setText(card.buttonText); else button.setVisibility(View.GONE);
            // The card and its button share one listener, which passes the card and the clicked
            // view to card.onClick.
            View.OnClickListener click = v -> card.onClick.invoke(card, v);
            view.setOnClickListener(click);
            button.setOnClickListener(click);
            cards.addView(view);
        }
    }

    /** A package's notifications changed: its row shows their count while the dots are on and it has any. */
    @Override
    public void onNotificationsChanged(PackageUser packageUser, PackageNotifications entry, boolean posted) {
        // With dots on, three notifications from a package set its count to 3. An empty list, or
        // dots turned off, removes the entry, so the row shows no dot. The whole list then
        // rebinds, because no row position is kept per package.
        if (dotsController.isDotsEnabled() && !entry.items.isEmpty()) dots.put(packageUser.packageName, entry.items.size());
        else dots.remove(packageUser.packageName);
        homeList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onMediaStateChanged(MediaSessionTracker.State state) {}

    @Override
    public boolean onQuery(SearchRequest request, CharSequence packageName) {
        return false;
    }

    @Override
    public void onDefaultStateChanged(boolean isDefault, boolean promptSuppressed) {
        updateDefaultLauncherPrompt(isDefault, promptSuppressed);
    }

    @Override
    public void onEnabledChanged() {
        // Reads the current default and suppressed state, since this callback does not receive
        // them.
        updateDefaultLauncherPrompt(defaultLauncher.getLauncherSet(), defaultLauncher.isPromptSuppressed());
    }

    /**
     * While the prompt is enabled, this launcher is not the default home app and the prompt is not suppressed, asks
     * the user to make it the default: the button opens the system's home-app settings, dismissing suppresses it.
     */
    private void updateDefaultLauncherPrompt(boolean isDefault, boolean suppressed) {
        // Only two cases act. Showing with no dialog builds one, and not showing with a dialog
        // dismisses it. Every other call changes nothing, so repeated calls never stack dialogs.
        // isDestroyed keeps a dialog off a destroyed activity.
        boolean show = defaultLauncher.isEnabled() && !isDefault && !suppressed && !isDestroyed();
        if (!show && defaultLauncherPrompt != null) {
            defaultLauncherPrompt.dismiss();
            defaultLauncherPrompt = null;
        } else if (show && defaultLauncherPrompt == null) {
            // Only cancelling, by back or a touch outside, suppresses the prompt. The dismiss
            // listener clears the field after any dismissal, so a later call can build a fresh
            // dialog.
            defaultLauncherPrompt = new AlertDialog.Builder(this).setMessage(R.string.default_launcher_prompt)
                    .setPositiveButton(R.string.button_set_default, (dialog, which) -> {
                        try {
                            // The positive button does not suppress the prompt, so it can return
                            // while the launcher is still not the default.
                            startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
                        } catch (ActivityNotFoundException e) {
                            LaunchErrors.showActivityNotFound(this);
                        }
                    })
                    .setOnCancelListener(dialog -> defaultLauncher.setPromptSuppressed(true))
                    .setOnDismissListener(dialog -> defaultLauncherPrompt = null)
                    .show();
        }
    }

    private List<AppRow> appRows() {
        List<AppRow> rows = new ArrayList<>();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Every activity that answers MAIN with LAUNCHER becomes a row, in the package manager's
        // order.
        for (ResolveInfo info : getPackageManager().queryIntentActivities(main, 0)) {
            ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            // Every PendingIntent uses request code 0, but the explicit components differ, so
            // Intent.filterEquals keeps each one distinct.
            PendingIntent launch = PendingIntent.getActivity(this, 0, new Intent(main).setComponent(component),
                    PendingIntent.FLAG_IMMUTABLE);
            rows.add(new AppRow(info.loadLabel(getPackageManager()), info.loadIcon(getPackageManager()),
                    new ItemAction(component.flattenToString(), launch)));
        }
        return rows;
    }

    public BottomSheetBehavior getSheetBehavior() {
        return sheetBehavior;
    }

    @Override
    public LauncherScreen getCurrentScreen() {
        // Any screen other than searchScreen counts as HOME.
        return screenManager.getCurrentScreen() == searchScreen ? LauncherScreen.SEARCH : LauncherScreen.HOME;
    }

    @Override
    public void openSearch() {
        // These checks stop search from being opened twice and stop back from removing anything
        // but search.
        if (getCurrentScreen() == LauncherScreen.HOME) screenManager.open(searchScreen);
    }

    @Override
    public void closeSearch() {
        if (getCurrentScreen() == LauncherScreen.SEARCH) screenManager.back();
    }

    /** Opens a pending item: its key names the activity. */
    @Override
    public void open(PendingItem item, Bundle options) {
        // Reverses the flattening done in appRows: a key such as com.example/.Main names that
        // activity.
        ComponentName component = ComponentName.unflattenFromString(String.valueOf(item.key));
        startActivity(new Intent(Intent.ACTION_MAIN).setComponent(component), options);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before the views. The event still reaches the views, and
        // it counts as handled if either one handled it.
        boolean flung = gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || flung;
    }

    @Override
    public void onBackPressed() {
        // Read before the handler is asked, so the choice uses the state from before this press.
        // If the handler does not consume the press, the default runs. Otherwise a showing overlay
        // keeps the press, an expanded sheet collapses and brings back the fab, and anything else
        // goes back one screen.
        boolean overlay = screenManager.isShowing;
        if (!samsungGestureHandler.shouldConsume(true)) super.onBackPressed();
        else if (overlay) return;
        else if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            fab.setVisibility(View.VISIBLE);
        } else screenManager.back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys are swallowed while the handler consumes them; back always goes on to the
        // default path, which leads to onBackPressed.
        if (keyCode != KeyEvent.KEYCODE_BACK && samsungGestureHandler.shouldConsume(false)) return true;
        return super.onKeyDown(keyCode, event);
    }

    /** The home list: a shortcut row for each app row. */
    final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ListItem> rows = Collections.emptyList();

        void submit(List<ListItem> items) {
            rows = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() { return rows.size(); }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps each inflated shortcut
            // row.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shortcut_row, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every item must be an AppRow, or this cast throws.
            AppRow row = (AppRow) rows.get(position);
            new ShortcutIconBinder(row, row.image).bindView(scope, holder.itemView);
            TextView dot = holder.itemView.findViewById(R.id.dot_text_view);
            // The dot's key is the row's package: the key com.example/.Main looks up com.example.
            // No entry hides the dot and clears its text.
            Integer count = dots.get(ComponentName.unflattenFromString(String.valueOf(row.action.key)).getPackageName());
            dot.setVisibility(count == null ? View.GONE : View.VISIBLE);
            dot.setText(count == null ? null : String.valueOf(count));
            // Listeners are made anew on each bind, so a recycled view always acts on the row it
            // now shows.
            holder.itemView.setOnClickListener(new ActionClickListener(new ContextHolder(HomeActivity.this),
                    HomeActivity.this, itemState, row.action));
            // A long press opens app info through showAppInfo; this handler receives the Job of
            // the activity's scope, wrapped in a ParentJob.
            ClickLaunchHandler appInfo = new ClickLaunchHandler(row, scope, showAppInfo, screenManager,
                    new ParentJob(JobKt.getJob(scope.getCoroutineContext())));
            holder.itemView.setOnLongClickListener(v -> {
                appInfo.onClick(ClickEvent.LONG_CLICK, ClickSource.TOUCH, v);
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }
    }
}
