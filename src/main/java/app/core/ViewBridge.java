/*
 * Forwards view operations to a NativeView handle that is made at construction and kept by
 * BaseBridge. Every overridden action or setter checks the inherited pending flag first, calls
 * ensureInit once, clears the flag, and then passes the cast handle and any arguments to the
 * matching static NativeView method. Holder arguments are turned into native objects through
 * build() before they are handed over. The two getters read the handle directly.
 */
package app.core;

import java.util.ArrayList;

public final class ViewBridge extends BaseBridge implements ViewListener {

	public ViewBridge() {
		super(NativeView.createDefault());
	}

	@Override
	public final void release() {
		// Clearing pending right after ensureInit means only the first forwarding call on an
		// instance runs it; every later call goes straight to NativeView.
		if (pending) {
			ensureInit();
			pending = false;
		}
		NativeView.release((NativeView) handle);
	}

	@Override
	public final void flush() {
		if (pending) {
			ensureInit();
			pending = false;
		}
		NativeView.flush((NativeView) handle);
	}

	@Override
	public final void reset() {
		if (pending) {
			ensureInit();
			pending = false;
		}
		NativeView.reset((NativeView) handle);
	}

	@Override
	public final void setList(ArrayList value) {
		if (pending) {
			ensureInit();
			pending = false;
		}
		NativeView.setList((NativeView) handle,
				value);
	}

	@Override
	public final void setIndex(int value) {
		if (pending) {
			ensureInit();
			pending = false;
		}
		NativeView.setIndex((NativeView) handle,
				value);
	}

	@Override
	public final void setMode(int value) {
		if (pending) {
			ensureInit();
			pending = false;
		}
		NativeView.setMode((NativeView) handle,
				value);
	}

	@Override
	public final void clearAll() {
		if (pending) {
			ensureInit();
			pending = false;
		}
		NativeView.clearAll((NativeView) handle);
	}

	@Override
	public final void start() {
		if (pending) {
			ensureInit();
			pending = false;
		}
		NativeView.start((NativeView) handle);
	}

	@Override
	public final void stop() {
		if (pending) {
			ensureInit();
			pending = false;
		}
		NativeView.stop((NativeView) handle);
	}

	@Override
	public final void addItems(ArrayList value) {
		if (pending) {
			ensureInit();
			pending = false;
		}
		NativeView.addItems((NativeView) handle,
				value);
	}

	@Override
	public final void setCallback(CallbackHolder value) {
		if (pending) {
			ensureInit();
			pending = false;
		}
		// The holder is built on each call, and the result is cast to Callback. A null holder
		// throws NullPointerException here, before NativeView is reached.
		NativeView.setCallback((NativeView) handle,
				(Callback) value.build());
	}

	@Override
	public final void setName(String value) {
		if (pending) {
			ensureInit();
			pending = false;
		}
		NativeView.setName((NativeView) handle,
				value);
	}

	@Override
	public final void refresh() {
		if (pending) {
			ensureInit();
			pending = false;
		}
		NativeView.refresh((NativeView) handle);
	}

	@Override
	public final void setDuration(long value) {
		if (pending) {
			ensureInit();
			pending = false;
		}
		NativeView.setDuration((NativeView) handle,
				value);
	}

	@Override
	public final void setCell(int pos, CellHolder value) {
		if (pending) {
			ensureInit();
			pending = false;
		}
		// The position goes through unchanged, with no range check in this class.
		NativeView.setCell((NativeView) handle, pos,
				(Cell) value.build());
	}

	// The argument is not used.
	public ViewBridge(int ignored) {
		// Leaves the object in the same state as the no-argument constructor.
		super(NativeView.createDefault());
	}

	@Override
	public final String getTitle() {
		// Unlike the other overrides, this skips the pending check, so it can run before
		// ensureInit has been called.
		return ((NativeView) handle).getTitle();
	}

	@Override
	public final String getDescription() {
		return ((NativeView) handle).getDescription();
	}
}
