package app.core;

/** A listener attached to a coder. */
public interface Listener {}
