/*
 * Lists the error kinds a takeout request can yield and exposes a serializer for them through
 * Companion, which builds it once on first use from TakeoutRequestErrorSerializerProvider.
 */
package dralalio.launcher.backend.model.common;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.KSerializer;

@Serializable
public enum TakeoutRequestError {
    MISSING_REPORT_ID,
    MISSING_TOKEN,
    INVALID_TOKEN_FORMAT,
    INVALID_TOKEN_VALUE,
    TOO_MUCH_CLOCK_DRIFT,
    NO_SUCH_REPORT;


    public static final Companion Companion = new Companion();

    /**
     * PUBLICATION mode lets concurrent first callers each run the provider, but all of them then
     * see one shared published serializer.
     */
    public static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, TakeoutRequestErrorSerializerProvider.INSTANCE);

    TakeoutRequestError() {
    }

    public static final class Companion {

        public final KSerializer<TakeoutRequestError> serializer() {
            return (KSerializer) TakeoutRequestError.serializerLazy.getValue();
        }
    }
}
