/*
 * Gathers the device's build constants, default locale, network operator and this app's version
 * code into one AndroidClientInfo, read at the moment getClientInfo is called. The abstract
 * getters are the read side that callers use. A later locale or SIM change shows up only through a
 * new call.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.pm.PackageInfoCompat;

import java.util.Locale;

/** Device and build details; equal values must hash equal in every subclass. */
public abstract class ClientInfo {
    public abstract Integer getSdkVersion();
    public abstract String getModel();
    public abstract String getHardware();
    public abstract String getDevice();
    public abstract String getProduct();
    public abstract String getOsBuild();
    public abstract String getManufacturer();
    public abstract String getFingerprint();
    public abstract String getLocale();
    public abstract String getCountry();
    public abstract String getMccMnc();
    public abstract String getApplicationBuild();

    /** This device's details, read now. */
    public static ClientInfo getClientInfo(Context context) {
        Locale locale = Locale.getDefault();
        // getSystemService can return null when the device has no telephony service, so the
        // MCC/MNC value is then null rather than an error.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String build;
        try {
            // PackageInfoCompat reads the version code as a long on every API level. It is stored
            // as decimal text, and is null if the own-package lookup fails.
            build = String.valueOf(PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0)));
        } catch (PackageManager.NameNotFoundException e) {
            build = null;
        }
        // Build.ID is passed as the OS build. The argument order must match AndroidClientInfo's
        // constructor exactly.
        return new AndroidClientInfo(Build.VERSION.SDK_INT, Build.MODEL, Build.HARDWARE, Build.DEVICE,
                Build.PRODUCT, Build.ID, Build.MANUFACTURER, Build.FINGERPRINT, locale.getLanguage(),
                locale.getCountry(), telephony == null ? null : telephony.getNetworkOperator(), build);
    }
}
