package app.core;

/** kotlinx's SerializationStrategy under the name the files use. */
public interface ValueSerializer<T> extends kotlinx.serialization.SerializationStrategy<T> {}
