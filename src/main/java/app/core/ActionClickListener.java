/*
 * Handles a click on an item action. If the shared state holds a pending item whose key equals the
 * action's key, the controller opens that item. Otherwise the action's PendingIntent is sent
 * through the launcher, using the held context and the clicked view.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements android.view.View.OnClickListener {
  public final ContextHolder contextHolder;
  public final ItemController controller;
  public final ItemState state;
  public final ItemAction action;

  public ActionClickListener(ContextHolder contextHolder,
ItemController controller, ItemState state, ItemAction action) {
    this.contextHolder = contextHolder;
    this.controller = controller;
    this.state = state;
    this.action = action;
  }

  @java.lang.Override
  public final void onClick(android.view.View view) {
    ContextHolder contextHolder = this.contextHolder;
    ItemController controller = this.controller;
    ItemState state = this.state;
    ItemAction action = this.action;
    PendingItem item = state.pendingItem;
    if (item != null) {
      PendingItem matching = null;
      // Intrinsics.areEqual counts two null keys as equal, so an action without a key matches a
      // pending item without a key.
      if (Intrinsics.areEqual(action.key, item.key)) {
        matching = item;
      }
      if (matching != null) {
        controller.open(matching, null);
        return;
      }
    }
    // No matching pending item: fall back to the action's own PendingIntent
    PendingIntentLauncher.send(contextHolder.context, view, action.pendingIntent, null);
  }
}
