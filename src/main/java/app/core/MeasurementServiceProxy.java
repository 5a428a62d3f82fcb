package app.core;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Turns the module's binder into a {@link MeasurementService}: the local one, or a proxy. */
public final class MeasurementServiceProxy implements MeasurementService {
    public static final String DESCRIPTOR = "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService";
    private final IBinder remote;

    private MeasurementServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public static MeasurementService asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof MeasurementService ? (MeasurementService) local : new MeasurementServiceProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void initialize(ObjectWrapper<Context> context, MeasurementConfig config, long timestamp) throws RemoteException {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(context);
            config.writeTo(data);
            data.writeLong(timestamp);
            remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
