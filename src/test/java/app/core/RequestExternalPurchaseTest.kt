/*
 * Sends an external-purchase request to a local BackendServer. The test checks that the request
 * goes out as a POST carrying the session and device-id headers and the license type, and that the
 * call returns the checkout URL from the response. Other tests check the proof-of-work token by
 * hashing it again independently, and check two request helpers in LauncherUtils.
 */
package app.core

import dralalio.launcher.backend.model.common.purchasing.ProLicenseType
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.BackendServer

@RunWith(RobolectricTestRunner::class)
class RequestExternalPurchaseTest {
    @Test fun postsTheLicenceWithTheSession() = BackendServer().use { server ->
        val client = Client(ServerApi(deviceId = "d1"), SessionToken("s1"))
        val result = runBlocking { requestExternalPurchase(client, ProLicenseType.YEARLY, PurchaseConfig(server.baseUrl)) }
        assertEquals("https://checkout.backend.example/pay/yearly?session=s1", result)
        val call = server.calls.single()
        assertEquals("POST /v2/external-purchases/checkout", "${call.method} ${call.path}")
        assertEquals("s1", call.headers["x-session"])
        assertEquals("d1", call.headers["x-device-id"])
        assertEquals("YEARLY", call.field("licenseType"))
    }

    @Test fun proofOfWorkHasNineteenLeadingZeroBits() {
        val chars = "challenge".toByteArray()
        val token = LauncherUtils.generateProofOfWork(chars)
        // The hash is SHA-512 over the challenge bytes followed by the decimal timeMillis and the
        // nonce.
        val hash = MessageDigest.getInstance("SHA-512").digest(chars + "${token.timeMillis}${token.nonce}".toByteArray())
        // The leading zero count is the hash's bit width minus the bit length of the hash read as
        // an unsigned number. For example, a 512-bit hash whose value needs 490 bits has 22
        // leading zeros.
        val bits = java.math.BigInteger(1, hash).let { hash.size * 8 - it.bitLength() }
        assertTrue("$bits leading zero bits", bits >= 19)
    }

    @Test fun accountApiAndRequestBodies() {
        val url = okhttp3.HttpUrl.Builder().also { LauncherUtils.configureAccountApi(it) }.build()
        assertEquals("https://backend.example/v2/account", url.toString())
        // Of these four methods, only POST and PUT permit a request body.
        assertEquals(listOf(false, false, true, true), listOf("GET", "HEAD", "POST", "PUT").map { LauncherUtils.permitsRequestBody(it) })
    }
}
