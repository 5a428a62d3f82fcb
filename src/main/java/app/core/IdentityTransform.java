/*
 * Subclasses Defaults with a transform that returns its input unchanged.
 */
package app.core;

public final class IdentityTransform extends Defaults {
    public IdentityTransform(Host host, String name, String description) {
        super(host, name, description);
    }

    @Override
    public final Object transform(Object input) {
        return input;
    }
}
