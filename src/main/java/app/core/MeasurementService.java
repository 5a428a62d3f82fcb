/*
 * Binder interface whose one call starts the measurement module with a wrapped Context, a
 * MeasurementConfig and a timestamp.
 */
package app.core;

import android.content.Context;
import android.os.IInterface;
import android.os.RemoteException;

/** The measurement module's service interface. */
public interface MeasurementService extends IInterface {
    void initialize(ObjectWrapper<Context> context, MeasurementConfig config, long timestamp) throws RemoteException;
}
