package app.core;

/** A source whose items can be selected. */
public interface Selectable<T> {
}
