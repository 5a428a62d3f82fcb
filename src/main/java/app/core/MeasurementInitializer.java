/*
 * Loads the measurement service from a dynamite module and initializes it with a config built from
 * the context, the extras and the module versions. initMeasurement stores the loaded service on
 * the shared host and stops early when none could be loaded. Otherwise it passes a wrapped context
 * and the config to the service. Any loading failure or other exception goes to the host's
 * reportError and does not propagate.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamite.DynamiteModule;

public final class MeasurementInitializer extends HostedTask {
    public final MeasurementHost host;
    public final Context context;
    public final Bundle extras;

    @Override
    public final void initMeasurement() {
        try {
            Preconditions.checkNotNull(this.context);
            MeasurementHost measurementHost = this.host;
            measurementHost.getClass();
            MeasurementService service = null;
            try {
                // PREFER_HIGHEST_OR_LOCAL_VERSION lets the loader choose between the local and
                // remote module. A LoadingException leaves service null.
                service = MeasurementServiceProxy.asInterface(DynamiteModule.load(this.context, DynamiteModule.PREFER_HIGHEST_OR_LOCAL_VERSION, "com.google.android.gms.measurement.dynamite").instantiate("com.google.android.gms.measurement.internal.AppMeasurementDynamiteService"));
            } catch (DynamiteModule.LoadingException e) {
                measurementHost.reportError(e, true, false);
            }

            // The field is assigned even when service is null, so a service from an earlier
            // attempt is overwritten and the next check returns.
            measurementHost.measurementService = service;
            if (this.host.measurementService == null) {
                this.host.getClass();
                return;
            }
            int localVersion = DynamiteModule.getLocalVersion(this.context, "com.google.android.gms.measurement.dynamite");
            int remoteVersion = DynamiteModule.zza(this.context, "com.google.android.gms.measurement.dynamite", false);
            int maxVersion = Math.max(localVersion, remoteVersion);
            Bundle extrasBundle = this.extras;
            Context configContext = this.context;
            // The config records the higher of the two versions and whether the local copy is
            // newer. For example, local 5 and remote 3 give version 5 and true.
            MeasurementConfig config = new MeasurementConfig(73000L, maxVersion, remoteVersion < localVersion, null, null, null, extrasBundle, ClientInfo.getClientInfo(configContext));
            MeasurementService measurementService = this.host.measurementService;
            Preconditions.checkNotNull(measurementService);
            ObjectWrapper<Context> contextWrapper = new ObjectWrapper<>(this.context);
            measurementService.initialize(contextWrapper, config, timestamp);
        } catch (Exception e) {
            this.host.reportError(e, true, false);
        }
    }

    public MeasurementInitializer(MeasurementHost host, Context context, Bundle extras) {
        super(host, true);
        this.host = host;
        this.context = context;
        this.extras = extras;
    }
}
