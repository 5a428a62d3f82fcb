/*
 * Covers how MeasurementInitializer brings up the measurement service held by a MeasurementHost,
 * and how ClientInfo values compare. The start-up test polls the host until its service carries a
 * config and then checks that config's versions and client info. The failure test runs an
 * initializer directly with a context whose class loader cannot find the module. It then checks
 * that the host records the loading error, disables itself and keeps no service.
 */
package app.core

import android.content.ContextWrapper
import android.os.Bundle
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.android.gms.dynamite.DynamiteModule
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MeasurementInitializerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun theAppInitializesTheLocalMeasurementModuleAtStart() {
        val host: MeasurementHost = RuntimeSupport.globalKoin.scopeRegistry.rootScope.get()
        var service: AppMeasurementDynamiteService? = null
        // Polls up to 2000 times, 10 ms apart (about 20 s), for the host's service to carry a
        // config.
        repeat(2000) { service = host.measurementService as AppMeasurementDynamiteService?; if (service?.config != null) return@repeat; Thread.sleep(10) }
        val config = service!!.config!!
        assertEquals(1L, config.moduleVersion) // the local module's version
        assertEquals(73000L, config.sdkVersion)
        assertEquals(ClientInfo.getClientInfo(app), config.clientInfo)
        assertNull(host.lastError)
    }

    @Test fun aFailedModuleLoadIsReported() {
        val host = MeasurementHost()
        val withoutModule = object : ContextWrapper(app) {
            // Returning itself keeps the initializer on this wrapper, and so on its class loader,
            // instead of the real application context.
            override fun getApplicationContext() = this
            override fun getClassLoader() = ClassLoader.getPlatformClassLoader() // the module's descriptor is not found
        }
        MeasurementInitializer(host, withoutModule, Bundle()).run()
        assertTrue(host.lastError is DynamiteModule.LoadingException)
        assertTrue(host.disabled)
        assertNull(host.measurementService)
    }

    @Test fun anEqualClientInfoHashesEqual() {
        val info = ClientInfo.getClientInfo(app)
        val same = ClientInfo.getClientInfo(app)
        assertEquals(info, same)
        assertEquals(info.hashCode(), same.hashCode())
        // Every field matches except the third, which is null, and the test expects both equality
        // and the hash to differ.
        val other = AndroidClientInfo(info.sdkVersion, info.model, null, info.device, info.product, info.osBuild,
            info.manufacturer, info.fingerprint, info.locale, info.country, info.mccMnc, info.applicationBuild)
        assertNotEquals(info, other)
        assertNotEquals(info.hashCode(), other.hashCode())
    }
}
