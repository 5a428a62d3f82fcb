/*
 * Gives every implementer one shared container, which AppGraph.INSTANCE provides, unless the
 * method is overridden.
 */
package app.core;

/** A component that reaches the global container. */
public interface KoinAware {
    default DependencyContainer getKoin() {
        // The body lives in DefaultImpls, so it can also be called statically.
        return DefaultImpls.getKoin();
    }

    final class DefaultImpls {
        private DefaultImpls() {}

        public static DependencyContainer getKoin() {
            return AppGraph.INSTANCE.instance();
        }
    }
}
