/*
 * Lets two-argument functions be called either as invoke or as bindView. Both route to bindView,
 * which throws unless an implementer overrides it.
 */
package app.core;

/**
 * A function of up to two arguments; implementations of another arity don't take this call. A view binder
 * implements it as bindView.
 */
public interface Invokable<P1, P2, R> {
    default R invoke(P1 p1, P2 p2) {
        // Overriding only bindView is enough; invoke follows it.
        return bindView(p1, p2);
    }

    default R bindView(P1 p1, P2 p2) {
        throw new UnsupportedOperationException("Not a two-argument function: " + this);
    }
}
