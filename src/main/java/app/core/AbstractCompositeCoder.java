/*
 * Provides a base for a kotlinx.serialization coder that acts as encoder, decoder and both
 * composite forms at once, and also resolves components by class. Each encodeXElement call first
 * runs beginElement with the descriptor and index, then the matching single-value encode method,
 * so subclasses handle element positions in one place. Decoding ignores position: each
 * decodeXElement drops the descriptor and index and calls the plain decode method. beginStructure,
 * beginCollection and decodeInline all hand back this same object, so nested structures share its
 * state, and endStructure does nothing.
 */
package app.core;

import android.annotation.SuppressLint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

@SuppressLint("AddedAbstractMethod")
public abstract class AbstractCompositeCoder implements ComponentLookup, Decoder, CompositeDecoder, Encoder, CompositeEncoder {
    public static ModuleHolder.Companion serializersModule;

    /**
     * Rejects classes that reflection cannot instantiate: an interface or an abstract class throws
     * UnsupportedOperationException naming the class, while a concrete class returns with no
     * effect. The interface test runs first, so an interface, which also carries the abstract
     * modifier, gets the interface message rather than the abstract-class one.
     */
    public static void checkInstantiable(Class clazz) {
        int modifiers = clazz.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException(new StringBuilder("Interface can't be instantiated! Interface name: ").append(clazz.getName()).toString());
        }
        if (!Modifier.isAbstract(modifiers)) {
            return;
        }
        throw new UnsupportedOperationException(new StringBuilder("Abstract class can't be instantiated! Class name: ").append(clazz.getName()).toString());
    }

    /**
     * Hook run before every encodeXElement write, with the enclosing structure's descriptor and
     * the element index; none of the decode-side element methods call it.
     */
    public abstract void beginElement(SerialDescriptor serialDescriptor, int i);

    public abstract SerializationStrategy createEncoderFor(Object obj, KClass classRef);

    public abstract void writeSize(int i);

    public abstract Snapshot getSnapshot();

    public abstract void setTypefaceStyle(Typeface typeface, boolean z);

    public abstract long getLongValue();

    public abstract void attachListener(Listener listener);

    public abstract View getChildAt(int i);

    @Override
    public abstract int decodeInt();

    @Override
    public abstract void encodeSerializableValue(SerializationStrategy serializer, Object obj);

    @Override
    public abstract void encodeByte(byte b);

    @Override
    public abstract void encodeDouble(double d);

    @Override
    public abstract Encoder encodeInline(SerialDescriptor serialDescriptor);

    public abstract KSerializer buildSerializer(KClass classRef, List list);

    @Override
    public Set getAll(Class cls) {
        return (Set) getSetProvider(cls).get();
    }

    public abstract float getFloatValue(Object obj);

    public abstract void setFloatValue(Object obj, float f);

    public abstract void attachCallback(Callback callback);

    // Untyped reads are not supported here; callers rethrow after this always throws.
    public void decodeValue() {
        throw new SerializationException(Reflection.getOrCreateKotlinClass(getClass()) + " can't retrieve untyped values");
    }

    public abstract Object createInstance(Class cls) throws IllegalAccessException, InvocationTargetException;

    public abstract boolean isInitialized();

    public abstract boolean isActive();

    @Override
    public abstract void encodeInt(int i);

    @Override
    public abstract void encodeChar(char c);

    @Override
    public abstract short decodeShort();

    public abstract Path buildRoundedPath(float f, float f2, float f3, float f4);

    public abstract DeserializationStrategy findEncoder(String str, KClass classRef);

    public abstract List lookupList(String str, List list);

    /**
     * decodeValue always throws SerializationException, so the throw null below never runs; it
     * only gives the method an ending without a return value. decodeChar, decodeDouble,
     * decodeBoolean, decodeString and decodeEnum follow the same pattern, so a subclass must
     * override each type it can read.
     */
    @Override
    public float decodeFloat() {
        decodeValue();
        throw null;
    }

    @Override
    public abstract byte decodeByte();

    @Override
    public abstract void encodeBoolean(boolean z);

    @Override
    public abstract void encodeFloat(float f);

    @Override
    public abstract void encodeLong(long j);

    @Override
    public abstract void encodeString(String str);

    @Override
    public abstract void encodeShort(short s);

    @Override
    public abstract long decodeLong();

    @Override
    public Object get(Class cls) {
        InstanceProvider holder = getProvider(cls);
        if (holder == null) {
            return null;
        }
        return holder.get();
    }

    @Override
    public Encoder encodeInlineElement(SerialDescriptor descriptor, int i) {
        beginElement(descriptor, i);
        return encodeInline(descriptor.getElementDescriptor(i));
    }

    @Override
    public void encodeDoubleElement(SerialDescriptor descriptor, int i, double d) {
        beginElement(descriptor, i);
        encodeDouble(d);
    }

    @Override
    public void encodeByteElement(SerialDescriptor descriptor, int i, byte b) {
        beginElement(descriptor, i);
        encodeByte(b);
    }

    @Override
    public void encodeNullableSerializableElement(SerialDescriptor serialDescriptor, int i, SerializationStrategy kSerializer, Object obj) {
        beginElement(serialDescriptor, i);
        // When the descriptor is nullable, the value goes to
        // encodeSerializableValue as it is, even if null. Otherwise a null value goes to
        // encodeNull instead.
        if (kSerializer.getDescriptor().isNullable()) {
            encodeSerializableValue(kSerializer, obj);
        } else if (obj == null) {
            encodeNull();
        } else {
            encodeSerializableValue(kSerializer, obj);
        }
    }

    @Override
    public void encodeSerializableElement(SerialDescriptor serialDescriptor, int i, SerializationStrategy serializer, Object obj) {
        beginElement(serialDescriptor, i);
        encodeSerializableValue(serializer, obj);
    }

    @Override
    public Object decodeNullableSerializableElement(SerialDescriptor serialDescriptor, int i, DeserializationStrategy kSerializer, Object previousValue) {
        // Returns null only when both checks are false. decodeNotNullMark returns true in this
        // class, so the value is always decoded unless a subclass overrides it.
        if (!kSerializer.getDescriptor().isNullable() && !decodeNotNullMark()) {
            decodeNull();
            return null;
        }
        return decodeSerializableValue(kSerializer);
    }

    @Override
    public int decodeIntElement(SerialDescriptor serialDescriptor, int i) {
        return decodeInt();
    }

    @Override
    public void encodeIntElement(SerialDescriptor serialDescriptor, int i, int value) {
        beginElement(serialDescriptor, i);
        encodeInt(value);
    }

    @Override
    public float decodeFloatElement(SerialDescriptor serialDescriptor, int i) {
        return decodeFloat();
    }

    @Override
    public void encodeLongElement(SerialDescriptor serialDescriptor, int i, long j) {
        beginElement(serialDescriptor, i);
        encodeLong(j);
    }

    @Override
    public char decodeChar() {
        decodeValue();
        throw null;
    }

    @Override
    public char decodeCharElement(SerialDescriptor descriptor, int i) {
        return decodeChar();
    }

    @Override
    public long decodeLongElement(SerialDescriptor serialDescriptor, int i) {
        return decodeLong();
    }

    @Override
    public void encodeFloatElement(SerialDescriptor serialDescriptor, int i, float f) {
        beginElement(serialDescriptor, i);
        encodeFloat(f);
    }

    @Override
    public double decodeDoubleElement(SerialDescriptor descriptor, int i) {
        return decodeDouble();
    }

    @Override
    public boolean decodeBooleanElement(SerialDescriptor serialDescriptor, int i) {
        return decodeBoolean();
    }

    @Override
    public double decodeDouble() {
        decodeValue();
        throw null;
    }

    @Override
    public Void decodeNull() {
        return null;
    }

    @Override
    public void encodeNotNullMark() {
    }

    public void iYxiakO733Vacz1hg3() {
    }

    @Override
    public Object decodeSerializableValue(DeserializationStrategy deserializer) {
        return deserializer.deserialize(this);
    }

    @Override
    public void encodeCharElement(SerialDescriptor descriptor, int i, char c) {
        beginElement(descriptor, i);
        encodeChar(c);
    }

    @Override
    public void encodeShortElement(SerialDescriptor descriptor, int i, short s) {
        beginElement(descriptor, i);
        encodeShort(s);
    }

    @Override
    public short decodeShortElement(SerialDescriptor descriptor, int i) {
        return decodeShort();
    }

    @Override
    public CompositeEncoder beginCollection(SerialDescriptor serialDescriptor, int size) {
        return beginStructure(serialDescriptor);
    }

    @Override
    public void endStructure(SerialDescriptor serialDescriptor) {
    }

    @Override
    public Decoder decodeInlineElement(SerialDescriptor descriptor, int i) {
        return decodeInline(descriptor.getElementDescriptor(i));
    }

    @Override
    public boolean decodeBoolean() {
        decodeValue();
        throw null;
    }

    @Override
    public byte decodeByteElement(SerialDescriptor descriptor, int i) {
        return decodeByte();
    }

    @Override
    public void encodeBooleanElement(SerialDescriptor serialDescriptor, int i, boolean z) {
        beginElement(serialDescriptor, i);
        encodeBoolean(z);
    }

    @Override
    public Object decodeSerializableElement(SerialDescriptor serialDescriptor, int i, DeserializationStrategy deserializer, Object previousValue) {
        return decodeSerializableValue(deserializer);
    }

    @Override
    public Decoder decodeInline(SerialDescriptor serialDescriptor) {
        return this;
    }

    @Override
    public String decodeString() {
        decodeValue();
        throw null;
    }

    @Override
    public String decodeStringElement(SerialDescriptor serialDescriptor, int i) {
        return decodeString();
    }

    @Override
    public void encodeStringElement(SerialDescriptor serialDescriptor, int i, String str) {
        beginElement(serialDescriptor, i);
        encodeString(str);
    }

    @Override
    public int decodeEnum(SerialDescriptor serialDescriptor) {
        decodeValue();
        throw null;
    }

    @Override
    public boolean decodeNotNullMark() {
        return true;
    }

    @Override
    public AbstractCompositeCoder beginStructure(SerialDescriptor serialDescriptor) {
        return this;
    }
}
