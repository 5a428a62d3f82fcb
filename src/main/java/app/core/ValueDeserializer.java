package app.core;

/** kotlinx's DeserializationStrategy under the name the files use. */
public interface ValueDeserializer<T> extends kotlinx.serialization.DeserializationStrategy<T> {}
