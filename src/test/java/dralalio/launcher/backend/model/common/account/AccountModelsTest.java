/*
 * Checks the kotlinx JSON wire form of two account models, using the JSON instance and helpers
 * shared from WireModelsTest. Each test encodes a model to an exact string, decodes that string
 * back to an equal object, and hands assertMissing a body that lacks a required field.
 */
package dralalio.launcher.backend.model.common.account;

import static dralalio.launcher.backend.model.common.WireModelsTest.JSON;
import static dralalio.launcher.backend.model.common.WireModelsTest.assertMissing;
import static dralalio.launcher.backend.model.common.WireModelsTest.indexDecoder;
import static org.junit.Assert.*;

import java.util.List;
import java.util.Locale;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import org.junit.Test;

public class AccountModelsTest {
    @Test
    public void sessionInfoUsesShortWireNames() {
        KSerializer<SessionInfo> s = SessionInfo.Companion.serializer();
        String json = "{\"id\":\"s1\",\"dn\":\"Pixel\",\"ts\":5}";
        assertEquals(new SessionInfo(7, "s1", "Pixel", 5L), JSON.decodeFromString(s, json));
        assertEquals(json, JSON.encodeToString(s, new SessionInfo(7, "s1", "Pixel", 5L)));
        assertMissing("dn", s, "{\"id\":\"s1\",\"ts\":5}");
        // SessionInfo's three wire fields take element indices 0 to 2, so a decoder from
        // indexDecoder(3) must make the generated deserializer throw UnknownFieldException.
        assertThrows(UnknownFieldException.class, () -> s.deserialize(indexDecoder(3)));
    }

    @Test
    public void verifyEmailRequestReadsAbsentAacAsTrueAndAlwaysWritesFalse() {
        KSerializer<VerifyEmailRequest> s = VerifyEmailRequest.Companion.serializer();
        VerifyEmailRequest no = new VerifyEmailRequest("a@b.c", List.of(Locale.US, Locale.GERMAN), false);
        // Locales travel as language tags: Locale.US as en-US and Locale.GERMAN as de.
        String json = "{\"email\":\"a@b.c\",\"langs\":[\"en-US\",\"de\"],\"aac\":false}";
        assertEquals(json, JSON.encodeToString(s, no));
        assertEquals(no, JSON.decodeFromString(s, json));
        // With aac absent, the request decodes with allowAccountCreation true. Encoding that value
        // again leaves aac out, so aac is written only when false.
        VerifyEmailRequest yes = JSON.decodeFromString(s, "{\"email\":\"a@b.c\",\"langs\":[\"fr\"]}");
        assertTrue(yes.allowAccountCreation);
        assertEquals(List.of(Locale.FRENCH), yes.languages);
        assertFalse(JSON.encodeToString(s, yes).contains("aac"));
        assertMissing("langs", s, "{\"email\":\"a@b.c\"}");
    }
}
