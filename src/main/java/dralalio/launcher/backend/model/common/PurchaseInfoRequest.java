/*
 * Carries a product SKU and a purchase token as a request body and converts it to and from
 * kotlinx.serialization formats through the nested $serializer singleton. Decoding reads the two
 * string elements in any order, records each in a bit mask and passes both to the mask-taking
 * constructor. That constructor refuses input missing either element. Encoding always writes both
 * elements in index order.
 */
package dralalio.launcher.backend.model.common;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

@Serializable
public final class PurchaseInfoRequest {

    public static final Companion Companion = new Companion();

    /**
     * Element index 0, mask bit 1.
     */
    public final String sku;
    /**
     * Element index 1, mask bit 2.
     */
    public final String purchaseToken;

    /**
     * Produces "PurchaseInfoRequest(sku=..., purchaseToken=...)" with both values printed as-is.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("PurchaseInfoRequest(sku=");
        builder.append(this.sku);
        builder.append(", purchaseToken=");
        return builder.append(this.purchaseToken).append(')').toString();
    }

    /**
     * A mask of 3 means both bits 1 and 2 are set; input carrying only sku gives mask 1, so 1 & 3
     * = 1 fails and the missing-field exception names the absent element.
     */
    public PurchaseInfoRequest(int seenMask, String sku, String purchaseToken) {
        // both fields are required
        if (3 != (seenMask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    /**
     * Equal only when both sku and purchaseToken match under null-tolerant comparison.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PurchaseInfoRequest)) {
            return false;
        }
        PurchaseInfoRequest purchaseInfoRequest = (PurchaseInfoRequest) other;
        return Intrinsics.areEqual(this.sku, purchaseInfoRequest.sku) && Intrinsics.areEqual(this.purchaseToken, purchaseInfoRequest.purchaseToken);
    }

    /**
     * Combines as sku hash times 31 plus token hash, e.g. hashes 10 and 7 give 317; neither field
     * is null-checked here.
     */
    @Override
    public final int hashCode() {
        return this.purchaseToken.hashCode() + this.sku.hashCode() * 31;
    }

    public static final class Companion {

        public final KSerializer<PurchaseInfoRequest> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<PurchaseInfoRequest> {

        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        /**
         * Reads elements until the decoder returns -1 (DECODE_DONE), then validates presence
         * through the constructor.
         */
        @Override
        public PurchaseInfoRequest deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            input.decodeSequentially();
            String purchaseToken = null;
            String sku = null;
            int reading = 1;
            int seenMask = 0;
            while (reading != 0) {
                int index = input.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        reading = 0;
                        continue;
                    case 0:
                        sku = input.decodeStringElement(descriptor, 0);
                        seenMask |= 1;
                        continue;
                    case 1:
                        purchaseToken = input.decodeStringElement(descriptor, 1);
                        seenMask |= 2;
                        continue;
                    // Any index other than 0 or 1 aborts with UnknownFieldException.
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            input.endStructure(descriptor);
            return new PurchaseInfoRequest(seenMask, sku, purchaseToken);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        /**
         * Two plain string serializers in element-index order, neither nullable.
         */
        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public void serialize(Encoder encoder, PurchaseInfoRequest value) {
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor2);
            output.encodeStringElement(descriptor2, 0, value.sku);
            output.encodeStringElement(descriptor2, 1, value.purchaseToken);
            output.endStructure(descriptor2);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        static {
            // Both elements are registered as non-optional, consistent with the constructor's mask
            // of 3.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("dralalio.launcher.backend.model.common.PurchaseInfoRequest", INSTANCE, 2);
            pluginGeneratedSerialDescriptor.addElement("sku", false);
            pluginGeneratedSerialDescriptor.addElement("purchaseToken", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }
}
