package app.core;

/** A saved state of a coder. */
public interface Snapshot {}
