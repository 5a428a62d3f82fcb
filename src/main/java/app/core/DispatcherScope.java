package app.core;

/** A coroutine scope whose context carries the dispatcher to run on. */
public interface DispatcherScope extends kotlinx.coroutines.CoroutineScope {}
