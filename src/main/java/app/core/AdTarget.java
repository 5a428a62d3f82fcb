package app.core;

/** What an {@link AdViewTask} acts on: an {@link AdSession} or an {@link AdManager}. */
public interface AdTarget {
}
