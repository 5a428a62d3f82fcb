/*
 * Orders media controllers so those whose playback state PlaybackHelper reports active come first:
 * each side maps to an inactive flag, and Boolean ordering puts false before true.
 */
package app.core;

import android.media.session.MediaController;
import android.media.session.PlaybackState;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class PlaybackComparator<T> implements Comparator {

	public final PlaybackHelper helper;

	public PlaybackComparator(final PlaybackHelper helper) {
		this.helper = helper;
	}

	@Override
	public final int compare(final Object first, final Object second) {
		MediaController controller = (MediaController) first;
		PlaybackState state = controller.getPlaybackState();

		// Both arguments must be MediaController instances; anything else fails the cast.
		Boolean firstInactive = !PlaybackHelper.isActive(state);
		controller = (MediaController) second;
		state = controller.getPlaybackState();

		return ComparisonsKt.compareValues(firstInactive, !PlaybackHelper.isActive(state));
	}

}
