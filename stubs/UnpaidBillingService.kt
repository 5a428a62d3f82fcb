// Stand-in for Google Play's billing service (a host service the app cannot reach here). It answers
// unpaid: no purchases and no purchase history, so restoring finds none, and the purchase flow is
// unavailable. It sells the products it is given (none by default). Only a test's own call
// (addPurchaseForTest) may give the user a purchase.
package stubs

import android.app.Activity
import app.core.BillingService
import app.core.PurchaseDetails
import app.core.StoreProductDetails
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import java.util.concurrent.CopyOnWriteArrayList

class UnpaidBillingService(private val products: List<StoreProductDetails> = emptyList()) : BillingService {
    private val purchases = CopyOnWriteArrayList<PurchaseDetails>()

    /** For tests only: the user has bought [purchase]. */
    fun addPurchaseForTest(purchase: PurchaseDetails) { purchases += purchase }

    override fun productDetails(productType: String) = products.filter { it.productType == productType }
    override fun purchases(): List<PurchaseDetails> = purchases.toList()
    override fun purchaseHistory(productType: String) = emptyList<PurchaseHistoryRecord>()
    override fun launchBillingFlow(activity: Activity, details: StoreProductDetails, offerToken: String?, oldPurchaseToken: String?): BillingResult =
        BillingResult.newBuilder().setResponseCode(BillingResponseCode.BILLING_UNAVAILABLE).setDebugMessage("Stand-in: purchases are unavailable").build()
}
