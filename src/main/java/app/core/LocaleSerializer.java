/*
 * Serializes Locale as one string through its BCP 47 language tag.
 */
package app.core;

import java.util.Locale;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/** A Locale on the wire as its IETF language tag ("en-US"). */
public final class LocaleSerializer implements KSerializer<Locale> {
    private static final SerialDescriptor DESCRIPTOR =
            SerialDescriptorsKt.PrimitiveSerialDescriptor("java.util.Locale", PrimitiveKind.STRING.INSTANCE);

    @Override
    public SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public void serialize(Encoder encoder, Locale value) {
        // toLanguageTag keeps script and extensions. zh_TW_#Hant is written "zh-Hant-TW".
        encoder.encodeString(value.toLanguageTag());
    }

    @Override
    public Locale deserialize(Decoder decoder) {
        // The tag is parsed leniently. Ill-formed subtags and everything after them are ignored
        // rather than throwing, so a bad tag can come back as a shorter or empty locale.
        return Locale.forLanguageTag(decoder.decodeString());
    }
}
