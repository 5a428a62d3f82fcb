/*
 * Holds KeyPath's Factory, a fixed list of property names.
 */
package app.core;

public final class KeyPath {
    /** A fixed set of property names to look up. */
    public static final class Factory {
        public final String[] names;

        private Factory(String[] names) {
            this.names = names;
        }

        public static Factory create(String... names) {
            // The clone keeps later writes to the caller's array out of names.
            return new Factory(names.clone());
        }
    }
}
