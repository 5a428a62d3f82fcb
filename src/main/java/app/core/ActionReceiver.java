/*
 * Forwards each broadcast intent it receives, unchanged, to the ActionHandler given at
 * construction; the Context passed to onReceive is not used.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ActionReceiver extends BroadcastReceiver {

	public final ActionHandler handler;

	public ActionReceiver(final ActionHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onReceive(final Context c, final Intent intent) {
		this.handler.handle(intent);
	}

}
