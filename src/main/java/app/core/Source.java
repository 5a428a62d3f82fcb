package app.core;

/** Something shapes or values are read from. */
public interface Source {
}
