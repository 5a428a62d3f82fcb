/*
 * Holds one post record with five required fields and three nullable ones, and converts it to and
 * from kotlinx.serialization formats through the nested $serializer singleton that
 * Companion.serializer() returns. Decoding reads elements in whatever order the format yields them
 * and sets one bit per element in a mask. It then passes the values and the mask to the
 * mask-taking constructor, which rejects input lacking any of the first five elements and sets
 * absent optional ones to null. Encoding writes the required elements every time and the optional
 * ones only when non-null, unless the format asks for defaults. The descriptor built in the static
 * block fixes the element names, indices and optional flags that both directions and the mask bits
 * depend on.
 */
package dralalio.launcher.backend.model.common;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

@Serializable
public final class Post {

    public static final Companion Companion = new Companion();

    public final int id;

    public final String title;

    public final String type;

    /**
     * Element index 3; in the mask it is bit value 8.
     */
    public final boolean proOnly;

    public final long timestamp;

    /**
     * The three fields from here on are null when their element was absent from the decoded input.
     */
    public final String imgUrl;

    public final String content;

    /**
     * Element index 7, decoded as an ArrayList of VoteOption through VoteOption's own serializer.
     */
    public final List<VoteOption> voteOptions;

    /**
     * Folds the eight fields in declaration order, adding each one's hash and multiplying by 31
     * before the next is added; title and type are hashed without a null check, while a null
     * imgUrl, content or voteOptions adds 0.
     */
    @Override
    public final int hashCode() {
        int idHash = this.id * 31;
        int titleHash = (idHash + this.title.hashCode()) * 31;
        int typeHash = (titleHash + this.type.hashCode()) * 31;
        boolean proOnly = this.proOnly;
        // A true proOnly adds 1 and false adds 0 at this step.
        int proOnlyBit = proOnly ? 1 : 0;
        int proOnlyHash = (proOnlyBit + typeHash) * 31;
        long timestamp = this.timestamp;
        // The long timestamp is folded to an int by XOR-ing its high and low 32 bits, e.g.
        // timestamp 4294967301 (high word 1, low word 5) gives 5 ^ 1 = 4.
        int imgUrlHash = (((proOnlyHash + ((int) (timestamp ^ (timestamp >>> 32)))) * 31) + (this.imgUrl != null ? this.imgUrl.hashCode() : 0)) * 31;
        String content = this.content;
        int contentHash = (imgUrlHash + (content != null ? content.hashCode() : 0)) * 31;
        List<VoteOption> list = this.voteOptions;
        return contentHash + (list != null ? list.hashCode() : 0);
    }

    /**
     * Prints every field as name=value in declaration order, e.g. "Post(id=1, title=..., ...,
     * voteOptions=null)", where a null field appears as the text null.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Post(id=");
        builder.append(this.id);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", proOnly=");
        builder.append(this.proOnly);
        builder.append(", timestamp=");
        builder.append(this.timestamp);
        builder.append(", imgUrl=");
        builder.append(this.imgUrl);
        builder.append(", content=");
        builder.append(this.content);
        builder.append(", voteOptions=");
        builder.append(this.voteOptions);
        builder.append(')');
        return builder.toString();
    }

    /**
     * Bit i of seenMask stands for element index i, so bit 0 (1) is id through bit 7 (128) is
     * voteOptions; input with only id, title, type and proOnly gives mask 15, which fails the 31
     * check.
     */
    public Post(int seenMask, int id, String title, String type, boolean proOnly, long timestamp, String imgUrl, String content, List voteOptions) {
        // the first five fields are required
        if (31 != (seenMask & 31)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 31, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        this.title = title;
        this.type = type;
        this.proOnly = proOnly;
        this.timestamp = timestamp;
        // An unset bit means the element never appeared, so the passed argument is ignored and the
        // field is null.
        if ((seenMask & 32) == 0) {
            this.imgUrl = null;
        } else {
            this.imgUrl = imgUrl;
        }
        if ((seenMask & 64) == 0) {
            this.content = null;
        } else {
            this.content = content;
        }
        if ((seenMask & 128) == 0) {
            this.voteOptions = null;
        } else {
            this.voteOptions = voteOptions;
        }
    }

    /**
     * Two posts are equal only when all eight fields match; Intrinsics.areEqual treats two nulls
     * as equal, so posts that both lack an optional element still compare equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Post)) {
            return false;
        }
        Post post = (Post) other;
        if (this.id != post.id || !Intrinsics.areEqual(this.title, post.title) || !Intrinsics.areEqual(this.type, post.type) || this.proOnly != post.proOnly || this.timestamp != post.timestamp || !Intrinsics.areEqual(this.imgUrl, post.imgUrl) || !Intrinsics.areEqual(this.content, post.content)) {
            return false;
        }
        return Intrinsics.areEqual(this.voteOptions, post.voteOptions);
    }

    /**
     * Entry point for callers that need the KSerializer for Post.
     */
    public static final class Companion {

        public final KSerializer<Post> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Stateless serializer shared through INSTANCE; the element indices 0 to 7 it uses must match
     * the descriptor order and the constructor's mask bits.
     */
    public static final class $serializer implements GeneratedSerializer<Post> {

        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        /**
         * Builds a Post from a decoder by collecting elements into locals, then lets the
         * constructor check the mask.
         */
        @Override
        public Post deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            input.decodeSequentially();
            // Locals start at null, 0 or false; these values reach the constructor only for
            // elements that were absent, where required ones cause a missing-field exception and
            // optional ones are replaced by null.
            Object voteOptions = null;
            long timestamp = 0L;
            Object content = null;
            Object imgUrl = null;
            String title = null;
            String type = null;
            int reading = 1;
            int seenMask = 0;
            int id = 0;
            boolean proOnly = false;
            // Loops until the decoder reports DECODE_DONE; elements may arrive in any order, and a
            // repeated element overwrites the earlier value.
            while (reading != 0) {
                int index = input.decodeElementIndex(descriptor);
                switch (index) {
                    case CompositeDecoder.DECODE_DONE:
                        reading = 0;
                        continue;
                    case 0:
                        id = input.decodeIntElement(descriptor, 0);
                        seenMask |= 1;
                        continue;
                    case 1:
                        title = input.decodeStringElement(descriptor, 1);
                        seenMask |= 2;
                        continue;
                    case 2:
                        type = input.decodeStringElement(descriptor, 2);
                        seenMask |= 4;
                        continue;
                    case 3:
                        proOnly = input.decodeBooleanElement(descriptor, 3);
                        seenMask |= 8;
                        continue;
                    case 4:
                        timestamp = input.decodeLongElement(descriptor, 4);
                        seenMask |= 16;
                        continue;
                    case 5:
                        // The trailing null is the previous value handed to the nullable decoder,
                        // since no earlier imgUrl exists at this point.
                        imgUrl = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, null);
                        seenMask |= 32;
                        continue;
                    case 6:
                        content = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, null);
                        seenMask |= 64;
                        continue;
                    case 7:
                        voteOptions = input.decodeNullableSerializableElement(descriptor, 7, new ArrayListSerializer(VoteOption.$serializer.INSTANCE), null);
                        seenMask |= 128;
                        continue;
                    // Any index outside 0 to 7 aborts decoding with UnknownFieldException.
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            // Ends the structure before construction, so a missing-field failure surfaces only
            // after the whole input was read.
            input.endStructure(descriptor);
            return new Post(seenMask, id, title, type, proOnly, timestamp, (String) imgUrl, (String) content, (List) voteOptions);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        /**
         * Lists the element serializers in index order; the last three are wrapped as nullable to
         * match the optional nullable fields.
         */
        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, BooleanSerializer.INSTANCE, LongSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(new ArrayListSerializer(VoteOption.$serializer.INSTANCE))};
        }

        /**
         * Writes the required elements 0 to 4 in index order, then the optional ones.
         */
        @Override
        public void serialize(Encoder encoder, Post value) {
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor2);
            output.encodeIntElement(descriptor2, 0, value.id);
            output.encodeStringElement(descriptor2, 1, value.title);
            output.encodeStringElement(descriptor2, 2, value.type);
            output.encodeBooleanElement(descriptor2, 3, value.proOnly);
            output.encodeLongElement(descriptor2, 4, value.timestamp);
            // optional fields are written when set or when defaults are forced
            if (output.shouldEncodeElementDefault(descriptor2, 5) || value.imgUrl != null) {
                // When a null imgUrl is skipped, decoding later leaves bit 32 unset and the
                // constructor restores null, so omitting it keeps a round trip equal.
                output.encodeNullableSerializableElement(descriptor2, 5, StringSerializer.INSTANCE, value.imgUrl);
            }
            if (output.shouldEncodeElementDefault(descriptor2, 6) || value.content != null) {
                output.encodeNullableSerializableElement(descriptor2, 6, StringSerializer.INSTANCE, value.content);
            }
            if (output.shouldEncodeElementDefault(descriptor2, 7) || value.voteOptions != null) {
                output.encodeNullableSerializableElement(descriptor2, 7, new ArrayListSerializer(VoteOption.$serializer.INSTANCE), value.voteOptions);
            }
            output.endStructure(descriptor2);
        }

        /**
         * Post has no type parameters, so there are no type-parameter serializers to return.
         */
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        static {
            // Declares 8 elements under the class's qualified name; the second addElement argument
            // marks an element optional.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("dralalio.launcher.backend.model.common.Post", INSTANCE, 8);
            pluginGeneratedSerialDescriptor.addElement("id", false);
            pluginGeneratedSerialDescriptor.addElement("title", false);
            pluginGeneratedSerialDescriptor.addElement("type", false);
            pluginGeneratedSerialDescriptor.addElement("proOnly", false);
            pluginGeneratedSerialDescriptor.addElement("timestamp", false);
            // Elements 5 to 7 are the only optional ones, matching the 31 mask for required fields
            // in the constructor.
            pluginGeneratedSerialDescriptor.addElement("imgUrl", true);
            pluginGeneratedSerialDescriptor.addElement("content", true);
            pluginGeneratedSerialDescriptor.addElement("voteOptions", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }
}
