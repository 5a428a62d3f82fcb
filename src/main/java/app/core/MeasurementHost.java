/*
 * Keeps the measurement service reference and its error state; reportError records the latest
 * exception and logs a warning.
 */
package app.core;

import android.util.Log;

/** Holds the measurement service; errors are logged and kept, and a fatal one disables collection. */
public class MeasurementHost {
    public MeasurementService measurementService;
    public volatile boolean disabled;
    public volatile Exception lastError;

    public void reportError(Exception error, boolean fatal, boolean reportToService) {
        lastError = error;
        // The OR-assignment latches disabled: once a fatal error sets it, a later non-fatal error
        // never clears it.
        disabled |= fatal;
        Log.w("MeasurementHost", fatal ? "Data collection startup failed. No data will be collected."
                : "Error with data collection. Data lost.", error);
    }
}
