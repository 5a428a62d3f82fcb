/*
 * Wraps a binder as a DeviceOrientationListener, giving BinderStub the interface descriptor string
 * and 1.
 */
package app.core;

import android.os.IBinder;

public final class DeviceOrientationListenerStub extends BinderStub implements DeviceOrientationListener {

    public DeviceOrientationListenerStub(IBinder binder) {
        super(binder, "com.google.android.gms.location.IDeviceOrientationListener", 1);
    }
}
