package app.core;

/** kotlinx's CompositeEncoder under the name the files use. */
public interface StructureEncoder extends kotlinx.serialization.encoding.CompositeEncoder {}
