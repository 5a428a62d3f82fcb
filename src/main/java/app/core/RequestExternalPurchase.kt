/*
 * Posts a checkout request for the given licence type to the external-purchases endpoint and
 * returns the result string from the response.
 */
package app.core

import dralalio.launcher.backend.model.common.purchasing.ProLicenseType
import dralalio.launcher.backend.model.common.purchasing.PurchaseRequest
import dralalio.launcher.backend.model.common.purchasing.PurchaseResponse
import okhttp3.HttpUrl

internal suspend fun requestExternalPurchase(client: Client, licenseType: ProLicenseType, config: PurchaseConfig): String {
    val url = HttpUrl.Builder()
        .apply {
            LauncherUtils.configureApiUrl(this, true)
            addPathSegment("external-purchases")
            addPathSegment("checkout")
        }
        .build()

    val request = PurchaseRequest(licenseType = licenseType)

    // The session token is read at call time, and config.checkoutUrl is passed as the base URL.
    // Nothing is caught here, so any failure from postRequest reaches the caller.
    val response = ClockProvider.postRequest(
        client.api, url,
        requestBody = request,
        requestBodySerializer = PurchaseRequest.serializer(),
        responseBodySerializer = PurchaseResponse.serializer(),
        token = client.sessionToken.read(),
        baseUrl = config.checkoutUrl
    )

    return response.result
}
