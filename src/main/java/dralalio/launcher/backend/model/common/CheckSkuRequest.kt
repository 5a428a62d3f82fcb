package dralalio.launcher.backend.model.common

import kotlinx.serialization.Serializable

/** Asks the backend whether [sku] may be bought (`check-sku`). */
@Serializable
data class CheckSkuRequest(val sku: String)
