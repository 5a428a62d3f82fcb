package app.core;

public final class CloseListener implements ScopeCallback {
	public final Resumable<VoidResult> channel;

	public CloseListener(CancellableResumable channel) {this.channel = channel;}

	/**
	 * Each close resumes the channel with the single VoidResult instance.
	 */
	@Override
	public final void onScopeClosed() {channel.resume(VoidResult.INSTANCE);}
}
