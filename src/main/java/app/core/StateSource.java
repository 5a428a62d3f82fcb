/*
 * Holds one config object in a final field that is set once, at construction.
 */
package app.core;

/** Owner of the config that combined states carry. */
public class StateSource {
    public final Object config;

    public StateSource(Object config) {
        this.config = config;
    }
}
