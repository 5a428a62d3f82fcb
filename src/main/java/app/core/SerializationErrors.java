package app.core;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class SerializationErrors {
    private SerializationErrors() {}

    public static void throwMissingFieldException(int seen, int goldenMask, SerialDescriptor descriptor) {
        RuntimeSupport.throwMissingFieldException(seen, goldenMask, descriptor);
    }
}
