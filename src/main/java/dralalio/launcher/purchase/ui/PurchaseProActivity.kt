/*
 * Shows the Pro offer: the title from PurchaseOffersApi, one button per licence type that opens an
 * external checkout, and buttons to restore and manage purchases. Every service comes from Koin's
 * root scope. Checkout and manage work run as coroutines on the scope imported from LauncherUtils,
 * not on one belonging to this activity. Two kinds of checkout failure become messages on screen.
 */
package dralalio.launcher.purchase.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.core.*
import app.core.LauncherUtils.Companion.scope
import dralalio.launcher.R
import dralalio.launcher.backend.model.common.purchasing.ProLicenseType
import dralalio.launcher.util.ServerConnectionException
import kotlinx.coroutines.launch

/**
 * The Pro purchase screen that ProFeatureController opens: the controller's title, the backend's checkout for each
 * licence it sells, restoring purchases and managing the subscription.
 */
class PurchaseProActivity : AppCompatActivity(), KoinAware {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_pro)
        val root = getKoin().scopeRegistry.rootScope
        val pro = root.get<PurchaseOffersApi>()
        findViewById<TextView>(R.id.purchase_title)!!.text = pro.title
        // Pairs each button's view id with the licence it buys, so one more licence means one more
        // pair here and a matching view in the layout.
        for ((id, type) in listOf(R.id.purchase_lifetime to ProLicenseType.LIFETIME, R.id.purchase_yearly to ProLicenseType.YEARLY))
            // The Client and PurchaseConfig are resolved from the root scope at click time, their
            // types inferred from checkout's parameters.
            findViewById<View>(id)!!.setOnClickListener { checkout(root.get(), type, root.get()) }
        findViewById<View>(R.id.purchase_restore)!!.setOnClickListener { pro.restorePurchases() }
        findViewById<View>(R.id.purchase_manage)!!.setOnClickListener { scope.launch { pro.performRequest(this@PurchaseProActivity) } }
    }

    /** Opens the backend's checkout link for the licence; a failure shows the server error message. */
    private fun checkout(client: Client, type: ProLicenseType, config: PurchaseConfig) = scope.launch {
        try {
            // requestExternalPurchase yields the checkout link as a string, and an ACTION_VIEW
            // intent hands it to whichever app handles it.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(requestExternalPurchase(client, type, config))))
        } catch (e: ServerConnectionException) {
            // Only these two exceptions are caught; any other failure leaves the coroutine.
            ErrorNotifier(this@PurchaseProActivity).show(e, getString(R.string.error_no_server_connection))
        } catch (e: ActivityNotFoundException) {
            LaunchErrors.showActivityNotFound(this@PurchaseProActivity)
        }
    }
}
