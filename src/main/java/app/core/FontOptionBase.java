package app.core;

/** Base of the font choices. */
public abstract class FontOptionBase {
}
