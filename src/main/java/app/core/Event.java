package app.core;

/** An event that PriorityDispatcher hands to its handlers. */
public interface Event {
}
