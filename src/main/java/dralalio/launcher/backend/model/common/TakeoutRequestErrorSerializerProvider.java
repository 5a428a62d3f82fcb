/*
 * Supplies the enum serializer for TakeoutRequestError when TakeoutRequestError's lazy holder
 * first needs it, as a zero-argument function singleton.
 */
package dralalio.launcher.backend.model.common;

import kotlinx.serialization.internal.EnumSerializer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TakeoutRequestErrorSerializerProvider extends Lambda implements Function0 {
    public static final TakeoutRequestErrorSerializerProvider INSTANCE;

    @Override
    public final Object invoke() {
        // Serializes constants by their position in values() under the given serial name.
        TakeoutRequestError[] values = TakeoutRequestError.values();
        return new EnumSerializer<>("dralalio.launcher.backend.model.common.TakeoutRequestError", values);
    }

    static {
        INSTANCE = new TakeoutRequestErrorSerializerProvider();
    }

    public TakeoutRequestErrorSerializerProvider() {
        // Zero is the function's arity, matching Function0.
        super(0);
    }
}
