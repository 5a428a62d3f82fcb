/*
 * Tests the kotlinx serialization of backend models with Json.Default. Post round-trips exactly;
 * its optional fields read as null when absent and are left out when encoded. A missing required
 * field throws MissingFieldException naming that field. PurchaseInfoRequest round-trips and
 * rejects an element index it does not know. TakeoutRequestError is written and read by its
 * constant name. The two helpers are public static, so other tests can use them too.
 */
package dralalio.launcher.backend.model.common;

import static org.junit.Assert.*;

import java.util.List;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.AbstractDecoder;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.modules.SerializersModule;
import kotlinx.serialization.modules.SerializersModuleBuildersKt;
import org.junit.Test;

public class WireModelsTest {
    public static final Json JSON = Json.Default;

    @Test
    public void postRoundTripsAndOptionalElementsReadAsNull() {
        KSerializer<Post> s = Post.Companion.serializer();
        String full = "{\"id\":1,\"title\":\"T\",\"type\":\"news\",\"proOnly\":true,\"timestamp\":2,\"imgUrl\":\"u\",\"content\":\"c\",\"voteOptions\":[{\"id\":3,\"text\":\"yes\"}]}";
        Post post = JSON.decodeFromString(s, full);
        assertEquals(new Post(255, 1, "T", "news", true, 2L, "u", "c", List.of(new VoteOption(3, "yes"))), post);
        // Encoding the decoded value gives back the input exactly, so the field names and their
        // order both match.
        assertEquals(full, JSON.encodeToString(s, post));
        String bare = "{\"id\":1,\"title\":\"T\",\"type\":\"news\",\"proOnly\":false,\"timestamp\":2}";
        Post plain = JSON.decodeFromString(s, bare);
        assertNull(plain.imgUrl);
        assertNull(plain.content);
        assertNull(plain.voteOptions);
        // The null optional fields are not written, so the bare input comes back unchanged.
        assertEquals(bare, JSON.encodeToString(s, plain));
        // timestamp is required, even though the other fields are present.
        assertMissing("timestamp", s, "{\"id\":1,\"title\":\"T\",\"type\":\"n\",\"proOnly\":true}");
    }

    @Test
    public void purchaseInfoRequestRoundTripsAndRefusesMissingOrUnknownElements() {
        KSerializer<PurchaseInfoRequest> s = PurchaseInfoRequest.Companion.serializer();
        String json = "{\"sku\":\"pro\",\"purchaseToken\":\"tok\"}";
        assertEquals(json, JSON.encodeToString(s, JSON.decodeFromString(s, json)));
        String m = assertMissing("purchaseToken", s, "{\"sku\":\"pro\"}");
        // The message names only the absent field, not the sku that was present.
        assertTrue(m, !m.contains("sku"));
        // A decoder that offers index 5, which is not an element of this class, makes deserialize
        // throw UnknownFieldException.
        assertThrows(UnknownFieldException.class, () -> s.deserialize(indexDecoder(5)));
    }

    @Test
    public void takeoutRequestErrorIsWrittenByItsConstantName() {
        KSerializer<TakeoutRequestError> s = TakeoutRequestError.Companion.serializer();
        assertEquals("\"TOO_MUCH_CLOCK_DRIFT\"", JSON.encodeToString(s, TakeoutRequestError.TOO_MUCH_CLOCK_DRIFT));
        assertEquals(TakeoutRequestError.NO_SUCH_REPORT, JSON.decodeFromString(s, "\"NO_SUCH_REPORT\""));
    }

    /** Decoding json fails naming field; returns the message. */
    public static String assertMissing(String field, KSerializer<?> s, String json) {
        // The message is returned so callers can check it further.
        String m = assertThrows(MissingFieldException.class, () -> JSON.decodeFromString(s, json)).getMessage();
        assertTrue(m, m.contains("'" + field + "'"));
        return m;
    }

    /** A decoder that gives element index once, then ends. */
    public static AbstractDecoder indexDecoder(int index) {
        return new AbstractDecoder() {
            boolean given;
            public SerializersModule getSerializersModule() { return SerializersModuleBuildersKt.EmptySerializersModule(); }
            // Returns the index on the first call and -1 on every later call, which ends decoding.
            public int decodeElementIndex(SerialDescriptor d) { if (given) return -1; given = true; return index; }
        };
    }
}
