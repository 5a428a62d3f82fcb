package app.core;

/** Same as Supplier. */
public interface ValueProvider extends Supplier {
}
