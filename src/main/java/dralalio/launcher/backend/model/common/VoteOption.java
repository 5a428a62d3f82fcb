/*
 * Describes a vote answer and its kotlinx.serialization serializer. The descriptor lists id and
 * text as required elements. deserialize decodes them in any order and sets one mask bit per
 * element seen. The masked constructor then throws a missing-field error unless both arrived.
 * serialize always writes both, so its output reads back, and equality and hashing use both
 * fields.
 */
package dralalio.launcher.backend.model.common;


import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/** One answer of a post's vote: elements id and text, both required. */
@Serializable
public final class VoteOption {
    public static final Companion Companion = new Companion();

    public final int id;
    public final String text;

    public VoteOption(int id, String text) {
        this.id = id;
        this.text = text;
    }

    /** Used by the deserializer: bit 1 is id, bit 2 text. */
    public VoteOption(int seenMask, int id, String text) {
        // 3 means both bits are set. For example, an object with only id gives mask 1, and 1 & 3 =
        // 1, so the exception reports the missing text element.
        if (3 != (seenMask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, $serializer.descriptor);
            // Never reached, because the helper above always throws; this line only ends the
            // branch.
            throw null;
        }
        this.id = id;
        this.text = text;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof VoteOption && id == ((VoteOption) other).id && text.equals(((VoteOption) other).text);
    }

    @Override
    public int hashCode() {
        // Mixes both fields; for example, id 2 with text "A" gives 2 * 31 + 65 = 127.
        return id * 31 + text.hashCode();
    }

    @Override
    public String toString() {
        return "VoteOption(id=" + id + ", text=" + text + ')';
    }

    public static final class Companion {
        public KSerializer<VoteOption> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<VoteOption> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // The serial name is the fully qualified class name and 2 is the element count. The
            // indices 0 and 1 used below follow the order of the addElement calls.
            PluginGeneratedSerialDescriptor d = new PluginGeneratedSerialDescriptor("dralalio.launcher.backend.model.common.VoteOption", INSTANCE, 2);
            // false marks the element as not optional, which matches the mask check in the
            // constructor.
            d.addElement("id", false);
            d.addElement("text", false);
            descriptor = d;
        }

        private $serializer() {}

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The order must match the element indices: int for id, then string for text.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public VoteOption deserialize(Decoder decoder) {
            CompositeDecoder input = decoder.beginStructure(descriptor);
            int seenMask = 0, id = 0;
            String text = null;
            // A format may report elements in any order, so the loop acts on each index until
            // DECODE_DONE.
            for (int index; (index = input.decodeElementIndex(descriptor)) != CompositeDecoder.DECODE_DONE; ) {
                if (index == 0) {
                    id = input.decodeIntElement(descriptor, 0);
                    seenMask |= 1;
                } else if (index == 1) {
                    text = input.decodeStringElement(descriptor, 1);
                    seenMask |= 2;
                } else {
                    // An index other than 0 or 1 is refused, not skipped.
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(descriptor);
            // An absent id stays 0 and absent text stays null, but the mask lets the constructor
            // reject either case.
            return new VoteOption(seenMask, id, text);
        }

        @Override
        public void serialize(Encoder encoder, VoteOption value) {
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Both elements are always written, in descriptor order.
            output.encodeIntElement(descriptor, 0, value.id);
            output.encodeStringElement(descriptor, 1, value.text);
            output.endStructure(descriptor);
        }
    }
}
