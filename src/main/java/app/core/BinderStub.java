/*
 * Stores the remote binder, interface name and flags a binder proxy needs. asBinder hands back the
 * remote binder, so the proxy can be passed wherever Android expects an IInterface. Subclasses add
 * the actual calls.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

/** Base of client-side binder proxies: the remote binder, its interface name and transact flags. */
public abstract class BinderStub implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int flags;

    protected BinderStub(IBinder remote, String descriptor, int flags) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.flags = flags;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
