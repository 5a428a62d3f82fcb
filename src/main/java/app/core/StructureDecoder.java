package app.core;

/** kotlinx's CompositeDecoder under the name the files use. */
public interface StructureDecoder extends kotlinx.serialization.encoding.CompositeDecoder {}
