/*
 * Holder that cannot be instantiated; its nested Companion carries one kotlinx SerializersModule,
 * fixed at construction.
 */
package app.core;

import kotlinx.serialization.modules.SerializersModule;

public final class ModuleHolder {
    private ModuleHolder() {}

    /** Holds a kotlinx SerializersModule. */
    public static final class Companion {
        public final SerializersModule module;

        public Companion(SerializersModule module) {
            this.module = module;
        }
    }
}
