/*
 * Turns a binder into a MeasurementService by asking the binder for its local interface under
 * DESCRIPTOR.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

/** Finds the {@link MeasurementService} behind the module's binder (the module's own, in this process). */
public final class MeasurementServiceProxy {
    public static final String DESCRIPTOR = "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService";

    private MeasurementServiceProxy() {}

    /** The service, or null when the binder offers none. */
    public static MeasurementService asInterface(IBinder binder) {
        IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
        // A null binder, a binder with no local interface, or a local object of another type all
        // yield null; no remote proxy is ever built here.
        return local instanceof MeasurementService ? (MeasurementService) local : null;
    }
}
