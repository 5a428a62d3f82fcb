/*
 * shouldRegister takes no binding, so at any moment it gives the same answer for every binding.
 */
package app.core;

/** What registrations are offered to: it decides per binding whether to take it. */
public interface Container {
    boolean shouldRegister();

    void register(Binding<?> binding);
}
