/*
 * Immutable set of the parameters passed to MeasurementService.initialize: SDK and module version
 * numbers, the localNewer flag, an origin, a name and value pair, extra Bundle data and client
 * info. Every field is final and set once by the constructor, so a config cannot change after it
 * is handed on.
 */
package app.core;

import android.os.Bundle;

/** What the measurement service is initialised with. */
public final class MeasurementConfig {
    public final long sdkVersion;
    public final long moduleVersion;
    public final boolean localNewer;
    public final String origin;
    public final String name;
    public final String value;
    public final Bundle extras;
    public final ClientInfo clientInfo;

    public MeasurementConfig(long sdkVersion, long moduleVersion, boolean localNewer, String origin,
            String name, String value, Bundle extras, ClientInfo clientInfo) {
        this.sdkVersion = sdkVersion;
        this.moduleVersion = moduleVersion;
        this.localNewer = localNewer;
        this.origin = origin;
        this.name = name;
        this.value = value;
        this.extras = extras;
        this.clientInfo = clientInfo;
    }
}
