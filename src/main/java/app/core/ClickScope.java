package app.core;

/** The receiver of a click action. */
public interface ClickScope {
}
