/*
 * Holds one session's identifier, device name and last-active timestamp as an immutable value, and
 * maps it to and from kotlinx.serialization formats under the short element names id, dn and ts.
 * The nested serializer singleton decodes elements into locals and records which ones arrived in a
 * bit mask. It then hands that mask to the four-argument constructor, which rejects any record
 * missing a field. The Companion exposes the same singleton, and equals and hashCode both cover
 * all three fields.
 */
package dralalio.launcher.backend.model.common.account;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

@Serializable
public final class SessionInfo {
    /**
     * Assigned in the static block at the end of the class; calling serializer() on it is how
     * callers reach the shared $serializer.INSTANCE.
     */
    public static final Companion Companion;

    public final String sessionId;
    public final String deviceName;
    public final long lastActiveTime;

    @Override
    public int hashCode() {
        // Mixes the fields with the usual multiply-by-31 scheme over the same three fields equals
        // compares, so equal instances hash alike.
        int result = sessionId.hashCode();
        result = 31 * result + deviceName.hashCode();
        result = 31 * result + Long.hashCode(lastActiveTime);
        return result;
    }

    @Override
    public String toString() {
        return "SessionInfo(sessionId=" + sessionId + ", deviceName=" + deviceName + ", lastActiveTime=" + lastActiveTime + ')';
    }

    /**
     * seen0 is the bit mask built by deserialize: bit 0 for sessionId, bit 1 for deviceName, bit 2
     * for lastActiveTime. For example, a record without ts yields 0b011, which fails the 0b111
     * check below.
     */
    public SessionInfo(int seen0, String sessionId, String deviceName, long lastActiveTime) {
        // all three fields are required
        if ((seen0 & 0b111) != 0b111) {
            // Compares seen0 with the 0b111 mask against the descriptor and throws, naming the
            // absent elements; the throw null after it only ends the path, so the final fields
            // need no assignment there.
            PluginExceptionsKt.throwMissingFieldException(seen0, 0b111, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.sessionId = sessionId;
        this.deviceName = deviceName;
        this.lastActiveTime = lastActiveTime;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SessionInfo)) return false;
        SessionInfo info = (SessionInfo) other;
        // Intrinsics.areEqual accepts null on either side; the timestamp is compared last as a
        // plain long.
        if (!Intrinsics.areEqual(sessionId, info.sessionId)) return false;
        else if (!Intrinsics.areEqual(deviceName, info.deviceName)) return false;
        return lastActiveTime == info.lastActiveTime;
    }

    public static final class Companion {
        public KSerializer<SessionInfo> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<SessionInfo> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        private $serializer() {}

        static {
            // The order of addElement calls fixes indices 0, 1 and 2, which deserialize, serialize
            // and childSerializers rely on. The false flag makes each element required, and these
            // strings are the names seen in encoded data, not the Java field names.
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("dralalio.launcher.backend.model.common.account.SessionInfo", INSTANCE, 3);
            (pluginDescriptor).addElement("id", false);
            (pluginDescriptor).addElement("dn", false);
            (pluginDescriptor).addElement("ts", false);
            descriptor = pluginDescriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Array positions must match the descriptor indices: two strings, then a long.
            KSerializer[] serializers = new KSerializer[3];
            serializers[0] = StringSerializer.INSTANCE;
            serializers[1] = StringSerializer.INSTANCE;
            serializers[2] = LongSerializer.INSTANCE;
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
        public SessionInfo deserialize(Decoder decoder) {
            String sessionId;
            String deviceName;
            long lastActiveTime;
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDesc);
            compositeDecoder.decodeSequentially();
            int seen0 = 0;
            boolean reading = true;
            sessionId = null;
            deviceName = null;
            lastActiveTime = 0L;

            while (reading) {
                // decodeElementIndex returns -1 once no elements remain, and any index other than
                // 0 to 2 raises UnknownFieldException. A repeated element overwrites the earlier
                // value and leaves its bit set.
                int i = compositeDecoder.decodeElementIndex(serialDesc);
                if (i != -1) {
                    if (i != 0) {
                        if (i != 1) {
                            if (i != 2) {
                                throw new UnknownFieldException(i);
                            } else {
                                lastActiveTime = compositeDecoder.decodeLongElement(serialDesc, 2);
                                seen0 |= 4;
                            }
                        } else {
                            deviceName = compositeDecoder.decodeStringElement(serialDesc, 1);
                            seen0 |= 2;
                        }
                    } else {
                        sessionId = compositeDecoder.decodeStringElement(serialDesc, 0);
                        seen0 |= 1;
                    }
                } else {
                    reading = false;
                }
            }

            // Closes the structure opened by beginStructure before the instance is built; missing
            // fields are detected only afterwards, inside the constructor.
            compositeDecoder.endStructure(serialDesc);

            return new SessionInfo(seen0, sessionId, deviceName, lastActiveTime);
        }

        @Override
        public void serialize(Encoder encoder, SessionInfo input) {
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            // All three elements are always written, in descriptor index order, since none of them
            // has a default to skip.
            compositeEncoder.encodeStringElement(serialDescriptor, 0, input.sessionId);
            compositeEncoder.encodeStringElement(serialDescriptor, 1, input.deviceName);
            compositeEncoder.encodeLongElement(serialDescriptor, 2, input.lastActiveTime);
            compositeEncoder.endStructure(serialDescriptor);
        }
    }

    static {
        Companion = new Companion();
    }
}
