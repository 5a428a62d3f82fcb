/*
 * Wraps work for a MeasurementHost so that running it calls initMeasurement only while the host is
 * not disabled. The creation time and an error-reporting flag are carried alongside.
 */
package app.core;

/** A task run for a measurement host, stamped with the time it was made; skipped once the host failed. */
public abstract class HostedTask implements Runnable {
    public final long timestamp = System.currentTimeMillis();
    public final boolean reportErrors;
    private final MeasurementHost owner;

    protected HostedTask(MeasurementHost owner, boolean reportErrors) {
        this.owner = owner;
        this.reportErrors = reportErrors;
    }

    public abstract void initMeasurement();

    @Override
    public void run() {
        // disabled is read when the task runs, not when it is made, so a task queued before the
        // host was disabled does nothing.
        if (!owner.disabled) initMeasurement();
    }
}
