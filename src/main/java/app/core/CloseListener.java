package app.core;

public final class CloseListener implements ScopeCallback {
	public final Resumable<VoidResult> continuation;

	public CloseListener(CancellableResumable continuation) {this.continuation = continuation;}

	/**
	 * Each close resumes the continuation with the single VoidResult instance.
	 */
	@Override
	public final void onScopeClosed() {continuation.resume(VoidResult.INSTANCE);}
}
