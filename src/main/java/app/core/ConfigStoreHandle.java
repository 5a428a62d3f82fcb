package app.core;

/** The handle of the config store that a {@link FlagSource} gives out. */
public interface ConfigStoreHandle {
}
