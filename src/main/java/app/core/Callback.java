package app.core;

/** A callback handed to a view or coder; callers only pass it on. */
public interface Callback {}
