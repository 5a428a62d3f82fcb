/*
 * Bridges SeekBar events to a callback taking progress and a tracking-ended flag: user drags
 * report false, and releasing the thumb reports the final progress with true.
 */
package app.core;

import kotlin.Unit;

import android.widget.SeekBar;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

    // The second argument tells whether tracking has ended
    public final Invokable<Integer, Boolean, Unit> callback;

    public SeekBarProgressListener(ProgressChangeHandler callback) {
        this.callback = callback;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code, such as setProgress, are not forwarded.
        if (fromUser) {
            this.callback.invoke(progress, false);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.callback.invoke(seekBar.getProgress(), true);
    }
}
