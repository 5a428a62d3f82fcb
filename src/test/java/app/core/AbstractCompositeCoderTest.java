/*
 * Exercises AbstractCompositeCoder through a subclass that records calls, and tests its static
 * checkInstantiable guard. The first test runs the generated SessionInfo serializer into the
 * recorder, so each property passes through the coder's element path, and the log shows whether
 * the position or the value arrives first. The second test pins the exception type and the exact
 * message for an interface, and only the message prefix for an abstract class; a concrete class
 * passes silently. Only beginElement, encodeLong and encodeString log anything, since the
 * serializer reaches no others for these properties.
 */
package app.core;

import static org.junit.Assert.*;

import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;
import dralalio.launcher.backend.model.common.account.SessionInfo;
import java.util.ArrayList;
import java.util.List;
import kotlin.reflect.KClass;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.modules.SerializersModule;
import org.junit.Test;

public class AbstractCompositeCoderTest {
    @Test
    public void eachElementWritePositionsFirst() {
        Recorder coder = new Recorder();
        SessionInfo.Companion.serializer().serialize(coder, new SessionInfo(7, "s1", "Pixel", 5L));
        // Each value follows its own @name, which shows beginElement runs before the encoder for
        // that element; the long 5 arrives through encodeLong and is logged as "5".
        assertEquals(List.of("@id", "s1", "@dn", "Pixel", "@ts", "5"), coder.log);
    }

    @Test
    public void checkInstantiableRefusesInterfacesAndAbstractClasses() {
        // String is a concrete class, so the call must return without throwing; no assertion is
        // needed for that.
        AbstractCompositeCoder.checkInstantiable(String.class);
        String i = assertThrows(UnsupportedOperationException.class, () -> AbstractCompositeCoder.checkInstantiable(Runnable.class)).getMessage();
        // For an interface the whole message is fixed, including the fully qualified name.
        assertEquals("Interface can't be instantiated! Interface name: java.lang.Runnable", i);
        String a = assertThrows(UnsupportedOperationException.class, () -> AbstractCompositeCoder.checkInstantiable(Number.class)).getMessage();
        // For an abstract class only the prefix is pinned, and the message is passed as the
        // assertion text so that a failure shows it.
        assertTrue(a, a.startsWith("Abstract class can't be instantiated! Class name: java.lang.Number"));
    }

    /** Logs each element position as @name and each value written. */
    static final class Recorder extends AbstractCompositeCoder {
        final List<String> log = new ArrayList<>();
        public void beginElement(SerialDescriptor d, int i) { log.add("@" + d.getElementName(i)); }
        /**
         * Long values are logged as decimal text so they compare against the expected list of
         * strings.
         */
        public void encodeLong(long v) { log.add(String.valueOf(v)); }
        public void encodeString(String v) { log.add(v); }
        // Not reached here:
        public void attachCallback(Callback c) { throw null; } public void attachListener(Listener l) { throw null; }
        public Path buildRoundedPath(float a, float b, float c, float d) { throw null; } public KSerializer buildSerializer(KClass c, List l) { throw null; }
        public SerializationStrategy createEncoderFor(Object o, KClass c) { throw null; } public Object createInstance(Class c) { throw null; }
        public byte decodeByte() { throw null; } public int decodeElementIndex(SerialDescriptor d) { throw null; }
        public int decodeInt() { throw null; } public long decodeLong() { throw null; }
        public short decodeShort() { throw null; } public void encodeBoolean(boolean v) { throw null; }
        public void encodeByte(byte v) { throw null; } public void encodeChar(char v) { throw null; }
        public void encodeDouble(double v) { throw null; } public void encodeEnum(SerialDescriptor d, int i) { throw null; }
        public void encodeFloat(float v) { throw null; } public Encoder encodeInline(SerialDescriptor d) { throw null; }
        public void encodeInt(int v) { throw null; } public void encodeNull() { throw null; }
        public void encodeSerializableValue(SerializationStrategy s, Object o) { throw null; } public void encodeShort(short v) { throw null; }
        public DeserializationStrategy findEncoder(String s, KClass c) { throw null; } public View getChildAt(int i) { throw null; }
        public float getFloatValue(Object o) { throw null; } public long getLongValue() { throw null; }
        public InstanceProvider getProvider(Class c) { throw null; } public SerializersModule getSerializersModule() { throw null; }
        public InstanceProvider getSetProvider(Class c) { throw null; } public Snapshot getSnapshot() { throw null; }
        public boolean isActive() { throw null; } public boolean isInitialized() { throw null; }
        public List lookupList(String s, List l) { throw null; } public void setFloatValue(Object o, float f) { throw null; }
        public void setTypefaceStyle(Typeface t, boolean b) { throw null; } public void writeSize(int i) { throw null; }
    }
}
