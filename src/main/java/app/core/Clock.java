package app.core;

/** Same as TimeSource. */
public interface Clock extends TimeSource {}
