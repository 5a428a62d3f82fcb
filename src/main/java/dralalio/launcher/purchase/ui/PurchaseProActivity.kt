package dralalio.launcher.purchase.ui

import android.app.Activity

/** The Pro purchase screen that ProFeatureController opens. */
class PurchaseProActivity : Activity()
