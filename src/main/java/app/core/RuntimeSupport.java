package app.core;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;

/** Kotlin and kotlinx-serialization runtime calls under the names the files use. */
public final class RuntimeSupport {
    /** The started container; set by the application at start. */
    public static volatile DependencyContainer globalKoin;

    private RuntimeSupport() {}

    public static <T> KSerializer<T> getNullable(KSerializer<T> serializer) {
        return BuiltinSerializersKt.getNullable(serializer);
    }

    /** Throws MissingFieldException naming each required element absent from seen. */
    public static void throwMissingFieldException(int seen, int goldenMask, SerialDescriptor descriptor) {
        PluginExceptionsKt.throwMissingFieldException(seen, goldenMask, descriptor);
    }

    /** Kotlin's lazy; mode 1 synchronized, 2 publication, 3 none. */
    public static <T> LazyValue<T> createLazy(int mode, Function0<? extends T> initializer) {
        return new LazyValue<>(LazyKt.lazy(LazyThreadSafetyMode.values()[mode - 1], initializer));
    }
}
