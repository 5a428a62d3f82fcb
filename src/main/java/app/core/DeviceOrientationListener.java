package app.core;

import android.os.IInterface;

/** Play services' device orientation listener interface. */
public interface DeviceOrientationListener extends IInterface {
}
