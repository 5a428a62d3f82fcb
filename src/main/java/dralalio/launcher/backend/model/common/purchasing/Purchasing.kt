/*
 * Defines the request and response bodies of the backend's checkout and the price quote, all
 * handled by kotlinx.serialization. A price carries a BigDecimal amount that DecimalSerializer
 * writes as a plain decimal string and parses back, so floating point loses no precision.
 */
package dralalio.launcher.backend.model.common.purchasing

import java.math.BigDecimal
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** The Pro licences sold through the backend's checkout (order matters: LauncherUtils.toProductOffer). */
@Serializable
enum class ProLicenseType { LIFETIME, YEARLY }

/** Body of `external-purchases/checkout`. */
@Serializable
data class PurchaseRequest(val licenseType: ProLicenseType)

/** Answer of `external-purchases/checkout`. */
@Serializable
data class PurchaseResponse(val result: String)

/** A price the backend quotes for a licence. */
@Serializable
data class PriceEntry(val formattedPrice: String, @Serializable(with = DecimalSerializer::class) val amount: BigDecimal)

/** A decimal amount as its plain string, e.g. "4.99". */
object DecimalSerializer : KSerializer<BigDecimal> {
    override val descriptor = PrimitiveSerialDescriptor("BigDecimal", PrimitiveKind.STRING)
    /**
     * toPlainString avoids exponent notation: 1E+2 is written as "100", and 4.990 stays "4.990".
     */
    override fun serialize(encoder: Encoder, value: BigDecimal) = encoder.encodeString(value.toPlainString())
    /**
     * A string that is not a valid decimal makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    override fun deserialize(decoder: Decoder) = BigDecimal(decoder.decodeString())
}
