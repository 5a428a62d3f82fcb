/*
 * Keeps the system gesture exclusion rectangles in step with a list held by a shared manager. The
 * manager is looked up lazily, synchronized, on first use. While the view is attached, an observer
 * watches the manager's excludes list, and it is removed on detach. Each layout or draw pass reads
 * the current list and, on API 29 and later, hands it to the platform as this view's exclusion
 * rects; the view draws nothing itself.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.WeakHashMap;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class GestureExcludeView extends View implements KoinAware {
   public static final int DEFAULT_ID = 0;
   /**
    * The same instance is registered on attach and removed on detach, so it must stay one fixed
    * object for removeObserver to match it.
    */
   public final IndexedObserver excludesObserver = new IndexedObserver(2, this);
   public final Lazy gestureExcludeLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new GestureExcludeManagerLookup(this));

   public GestureExcludeView(Context context) {
      super(context, null, 0);
   }

   /** The constructor that layout inflation calls. */
   public GestureExcludeView(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
   }

   /**
    * A list that holds no value yet counts as empty, so the platform receives an empty list rather
    * than null. Below API 29 the list is still returned but never applied.
    */
   private final List<Rect> getAndApplyExcludes() {
      GestureExcludeManager manager = this.getGestureExcludeManager();
      List excludes = manager.excludes.getValue();
      Object result = excludes;
      if (excludes == null) {
         result = EmptyListHolder.INSTANCE;
      }

      WeakHashMap<View, ViewAnimator> animatorsByView = ViewSupport.animatorsByView;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         ViewSupport.Api29.setSystemGestureExclusionRects(this, (List)result);
      }
      return (List)result;
   }

   private final GestureExcludeManager getGestureExcludeManager() {
      return (GestureExcludeManager)this.gestureExcludeLazy.getValue();
   }

   @Override
   public DependencyContainer getKoin() {
      return KoinAware.DefaultImpls.getKoin();
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.getGestureExcludeManager().excludes.observeForever(this.excludesObserver);
   }

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      this.getGestureExcludeManager().excludes.removeObserver(this.excludesObserver);
   }

   @Override
   public final void onDraw(Canvas canvas) {
      this.getAndApplyExcludes();
   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      this.getAndApplyExcludes();
   }
}
