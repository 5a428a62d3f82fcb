/*
 * Exception types for an unmatched `when`, a failed backend call and a failed billing call;
 * BrException puts the result's code and debug message into its text, and either prints as "null"
 * when the result is null.
 */
package dralalio.launcher.util

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult

/** A `when` met a value it has no branch for. */
class SwitchCaseException(value: Any?) : IllegalStateException("Unexpected value: $value")

/** The backend could not be reached or answered with an error. */
class ServerConnectionException(message: String?, cause: Throwable? = null) : Exception(message, cause)

/** A billing call failed with [result]. */
class BrException(@JvmField val result: BillingResult?) : Exception("Billing error ${result?.responseCode}: ${result?.debugMessage}") {
    /** The service could not be reached (no network, timed out or disconnected). */
    fun isNetworkError(): Boolean = result?.responseCode in NETWORK_CODES

    private companion object {
        /**
         * Only these three codes count as network errors; a null result yields a null code, which
         * is not in the set, so isNetworkError returns false.
         */
        val NETWORK_CODES = setOf(BillingResponseCode.SERVICE_UNAVAILABLE, BillingResponseCode.SERVICE_TIMEOUT, BillingResponseCode.SERVICE_DISCONNECTED)
    }
}
