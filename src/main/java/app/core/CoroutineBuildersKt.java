package app.core;

import kotlinx.serialization.KSerializer;

public final class CoroutineBuildersKt {
    public static final KSerializer<?>[] EMPTY_SERIALIZERS = SerializerDefaults.EMPTY_SERIALIZER_ARRAY;

    private CoroutineBuildersKt() {}
}
