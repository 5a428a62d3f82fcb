/*
 * Carries an email address, a list of locales and a flag allowing account creation, and maps them
 * to and from kotlinx.serialization formats under the names email, langs and aac. Deserialization
 * collects elements into locals along with a bit mask of those seen. The mask-taking constructor
 * demands email and langs, and fills in true for aac when it was absent. Serialization writes aac
 * only when it differs from that default or the encoder asks for defaults, so a round trip keeps
 * the value either way. The Companion returns the shared serializer singleton.
 */
package dralalio.launcher.backend.model.common.account;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.LocaleSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import java.util.List;
import java.util.Locale;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

@Serializable
public final class VerifyEmailRequest {
    public static final Companion Companion;

    public final String email;
    public final List<Locale> languages;
    public final boolean allowAccountCreation;

    /**
     * Called from deserialize, with bit 0 for email, bit 1 for languages and bit 2 for
     * allowAccountCreation. Only the low two bits are required, so input with just email and langs
     * gives 0b011 and passes, while input missing langs (0b101) fails.
     */
    public VerifyEmailRequest(int seen0, String email, List languages, boolean allowAccountCreation) {
        if ((seen0 & 0b11) != 0b11) {
            // Throws, naming the required elements whose bits are clear; the throw null afterwards
            // only closes the path so the final fields need no assignment.
            PluginExceptionsKt.throwMissingFieldException(seen0, 0b11, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.email = email;
        this.languages = languages;
        // the optional third field defaults to true when absent
        this.allowAccountCreation = ((seen0 & 0b100) == 0) ? true : allowAccountCreation;
    }

    @Override
    public String toString() {
        return "VerifyEmailRequest(email=" + email + ", languages=" + languages
                + ", allowAccountCreation=" + allowAccountCreation + ')';
    }
    /**
     * Direct construction applies no default: the caller must supply allowAccountCreation
     * explicitly, and the list reference is stored as passed.
     */
    public VerifyEmailRequest(String email, List<Locale> languages, boolean allowAccountCreation) {
        super();
        this.email = email;
        this.languages = languages;
        this.allowAccountCreation = allowAccountCreation;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof VerifyEmailRequest))
            return false;
        VerifyEmailRequest canonical = (VerifyEmailRequest) obj;
        if (!Intrinsics.areEqual(this.email, canonical.email))
            return false;
        // For standard List implementations this compares elements pairwise in order, so the same
        // locales in a different order make two requests unequal.
        if (!Intrinsics.areEqual(this.languages, canonical.languages))
            return false;
        if (this.allowAccountCreation != canonical.allowAccountCreation)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.email.hashCode();
        result = 31 * result + this.languages.hashCode();
        // The flag contributes 1 or 0 after email and languages, covering the same fields equals
        // compares.
        result = 31 * result + (this.allowAccountCreation ? 1 : 0);
        return result;
    }

    public static final class Companion {
        public KSerializer<VerifyEmailRequest> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<VerifyEmailRequest> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        private $serializer() {}

        static {
            // The true passed for aac marks it optional, which lets decoders accept input without
            // it. Indices 0 to 2 here must line up with the branches in deserialize and the writes
            // in serialize.
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("dralalio.launcher.backend.model.common.account.VerifyEmailRequest", INSTANCE, 3);
            (pluginDescriptor).addElement("email", false);
            (pluginDescriptor).addElement("langs", false);
            (pluginDescriptor).addElement("aac", true);
            descriptor = pluginDescriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            KSerializer[] serializers = new KSerializer[3];
            serializers[0] = StringSerializer.INSTANCE;
            // Index 1 pairs ArrayListSerializer with LocaleSerializer, and deserialize and
            // serialize build the same pairing for the locale list.
            serializers[1] = new ArrayListSerializer(new LocaleSerializer());
            serializers[2] = BooleanSerializer.INSTANCE;
            return serializers;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $serializer.descriptor;
        }

        @Override
        public VerifyEmailRequest deserialize(Decoder decoder) {
            List languages;
            CompositeDecoder compositeDecoder;
            SerialDescriptor serialDesc = getDescriptor();
            compositeDecoder = decoder.beginStructure(serialDesc);
            compositeDecoder.decodeSequentially();
            int seen0 = 0;
            boolean reading = true;
            String email = null;
            languages = null;
            // false is only a placeholder: if aac never arrives, bit 2 stays clear and the
            // constructor substitutes true.
            boolean allowAccountCreation = false;

            while (reading) {
                int i = compositeDecoder.decodeElementIndex(serialDesc);
                if (i != -1) {
                    if (i != 0) {
                        if (i != 1) {
                            if (i != 2) {
                                throw new UnknownFieldException(i);
                            } else {
                                allowAccountCreation = compositeDecoder.decodeBooleanElement(serialDesc, 2);
                                seen0 |= 4;
                            }
                        } else {
                            // No previous value is passed, so a repeated langs element replaces
                            // the earlier list.
                            languages = (List) compositeDecoder.decodeSerializableElement(serialDesc, 1, new ArrayListSerializer(new LocaleSerializer()), null);
                            seen0 |= 2;
                        }
                    } else {
                        email = compositeDecoder.decodeStringElement(serialDesc, 0);
                        seen0 |= 1;
                    }
                } else {
                    reading = false;
                }
            }

            compositeDecoder.endStructure(serialDesc);

            return new VerifyEmailRequest(seen0, email, languages, allowAccountCreation);
        }

        @Override
        public void serialize(Encoder encoder, VerifyEmailRequest input) {
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            compositeEncoder.encodeStringElement(serialDescriptor, 0, input.email);
            compositeEncoder.encodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer(new LocaleSerializer()), input.languages);
            // Asks the encoder whether elements holding their default should still be written. A
            // false flag is written regardless of the answer. A true flag with a false answer
            // leaves aac out, and the reading side restores true.
            boolean encodeDefault = compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 2);

            // the default value (true) is skipped unless defaults are to be written
            if (encodeDefault || !input.allowAccountCreation) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 2, input.allowAccountCreation);
            }

            compositeEncoder.endStructure(serialDescriptor);
        }
    }

    static {
        Companion = new Companion();
    }
}
