package dralalio.launcher.ui;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.*;
import dralalio.launcher.R;
import kotlin.LazyKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.JobKt;

/** The home screen: the list of apps with its pull gestures, the sheet and the fab. */
public class HomeActivity extends AppCompatActivity implements KoinAware, LauncherState, BackPressHandler,
        NavigationCallback, ItemController {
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
    public final ScrollManager scrollManager = new ScrollManager();
    public final DimensionsManager dimensionsManager = new DimensionsManager();
    public final ItemState itemState = new ItemState();
    public final TaskScope scope = ScreenScope.main();
    public BaseScreen homeScreen, searchScreen;
    private final BottomSheetBehavior sheetBehavior = new BottomSheetBehavior();
    private final UseCase showAppInfo = new ShowAppInfo(this);
    public BaseListView<?> promos;

    /** The main screen: the launchable apps. */
    public static final class HomeScreen extends BaseScreen implements MainScreen {
        static final ScreenKey KEY = new ScreenKey("home");
        HomeScreen(Payload payload) { super(payload, KEY, new int[0], 0); }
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

        @Override public Object getKey() { return action.key; }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getWindow().getDecorView().setTag(R.id.view_tree_lifecycle_owner, this); // read by LauncherUtils.findLifecycleOwner
        fab = findViewById(R.id.fab);
        sheetBehavior.setPeekHeight(0);
        ((CoordinatorLayout.LayoutParams) findViewById(R.id.home_sheet).getLayoutParams()).setBehavior(sheetBehavior);
        SharedPreferences prefs = get(SharedPreferences.class);
        roles = get(RoleProvider.class);
        get(ViewModelD.class); // the notification dots controller: registered with roles, attached from onStart to onStop
        roles.statusBarController().window = getWindow();
        roles.statusBarController().transitionTo(StatusBarState.HIDE_STATUS_BAR);
        screenManager = get(RequestParams.class);
        pro = get(PurchaseOffersApi.class);
        pro.onStart();
        get(ScreenStateMonitor.class); // starts recording screen-on time

        rubberBand = findViewById(R.id.rubber_band);
        homeList = findViewById(R.id.home_list);
        overscrollController = new OverscrollController(rubberBand);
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
        inputProvider = new InputProvider() {
            /** A fling took the gesture: the pull gestures drop it. */
            @Override public void dispatch() { statusBarGestureHandler.state = 2; }

            /** A pull gesture did its job: the list stops and the band springs back. */
            @Override public void finishGesture() {
                homeList.stopScroll();
                rubberBand.animateOverscrollTo(0f, false);
            }
        };
        statusBarGestureHandler = new StatusBarGestureHandler(this, roles, this, prefs, inputProvider);
        overscrollController.overscrollListener = statusBarGestureHandler;
        homeList.setOnTouchListener(statusBarGestureHandler);
        gestureDetector = new GestureDetector(this, new HomeFlingListener(this));
        samsungGestureHandler = new SamsungGestureHandler(this, prefs, roles, get(SceneProvider.class),
                get(CameraProvider.class), get(SettingsRepository.class), screenManager, this, this);

        RowAdapter adapter = new RowAdapter();
        homeList.setAdapter(adapter);
        screenManager.items.observe(this, adapter::submit);
        BaseScreen.Payload payload = new BaseScreen.Payload(this, prefs, new LazyValue<>(LazyKt.lazyOf(screenManager)),
                new LazyValue<>(LazyKt.lazyOf(scrollManager)), new ScreenDecorationsManager(homeList, fab),
                get(ProfileStore.class), dimensionsManager, new NotificationHsiManager(), scope);
        homeScreen = new HomeScreen(payload);
        homeScreen.items = appRows();
        screenManager.screens.clear();
        screenManager.open(homeScreen);
        searchScreen = new SearchScreen(payload);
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
        Scopes.cancel(scope, null);
        CoroutineScopeKt.cancel(promos.getScope(), null);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private <T> T get(Class<T> type) {
        return (T) getKoin().scopeRegistry.rootScope.resolve(null, TypeKeys.of(type), null);
    }

    private List<AppRow> appRows() {
        List<AppRow> rows = new ArrayList<>();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : getPackageManager().queryIntentActivities(main, 0)) {
            ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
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
        return screenManager.getCurrentScreen() == searchScreen ? LauncherScreen.SEARCH : LauncherScreen.HOME;
    }

    @Override
    public void openSearch() {
        if (getCurrentScreen() == LauncherScreen.HOME) screenManager.open(searchScreen);
    }

    @Override
    public void closeSearch() {
        if (getCurrentScreen() == LauncherScreen.SEARCH) screenManager.back();
    }

    /** Opens a pending item: its key names the activity. */
    @Override
    public void open(PendingItem item, Bundle options) {
        ComponentName component = ComponentName.unflattenFromString(String.valueOf(item.key));
        startActivity(new Intent(Intent.ACTION_MAIN).setComponent(component), options);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flung = gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || flung;
    }

    @Override
    public void onBackPressed() {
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
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shortcut_row, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppRow row = (AppRow) rows.get(position);
            new ShortcutIconBinder(row, row.image).invoke(scope, holder.itemView);
            holder.itemView.setOnClickListener(new ActionClickListener(new ContextHolder(HomeActivity.this),
                    HomeActivity.this, itemState, row.action));
            ClickLaunchHandler appInfo = new ClickLaunchHandler(row, scope, showAppInfo, screenManager,
                    new ParentJob(JobKt.getJob(scope.getCoroutineContext())));
            holder.itemView.setOnLongClickListener(v -> {
                appInfo.onClick(ClickEvent.LONG_CLICK, ClickSource.TOUCH, v);
                return true;
            });
        }
    }
}
