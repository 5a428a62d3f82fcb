package app.core;

/** Same as TypeKeys. */
public final class ClassReferences extends TypeKeys {
    private ClassReferences() {}
}
