package app.core;

/** A handler's result; only a CompletedResult counts as finished. */
public interface ActionResult {
}
