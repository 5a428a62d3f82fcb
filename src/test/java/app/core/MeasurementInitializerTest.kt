package app.core

import android.os.Bundle
import com.google.android.gms.dynamite.DynamiteModule
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MeasurementInitializerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun aFailedModuleLoadIsReported() {
        val host = MeasurementHost()
        MeasurementInitializer(host, app, Bundle()).run()
        assertTrue(host.lastError is DynamiteModule.LoadingException)
        assertTrue(host.disabled)
        assertNull(host.measurementService)
    }

    @Test fun anEqualClientInfoHashesEqual() {
        val info = ClientInfo.getClientInfo(app)
        val same = ClientInfo.getClientInfo(app)
        assertEquals(info, same)
        assertEquals(info.hashCode(), same.hashCode())
        val other = AndroidClientInfo(info.sdkVersion, info.model, null, info.device, info.product, info.osBuild,
            info.manufacturer, info.fingerprint, info.locale, info.country, info.mccMnc, info.applicationBuild)
        assertNotEquals(info, other)
        assertNotEquals(info.hashCode(), other.hashCode())
    }
}
