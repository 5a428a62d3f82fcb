/*
 * Defines pluggable equality with matching hashes. areEquivalent handles identical references and
 * nulls itself, and passes only two distinct non-null values to the subclass's isEquivalent. Two
 * shared singletons supply identity-based and equals-based behaviour, and the class can also be
 * used as a BiPredicate.
 */
package app.core;

import java.io.Serializable;
import java.util.function.BiPredicate;

public abstract class Equivalence<T> implements BiPredicate<T, T> {

    public final boolean areEquivalent(T a, T b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return isEquivalent(a, b);
    }

    public abstract int hash(T t);

    public abstract boolean isEquivalent(T a, T b);

    @Override
    @Deprecated
    public final boolean test(T t, T u) {
        return areEquivalent(t, u);
    }

    public static final class IdentityEquivalence extends Equivalence<Object> implements Serializable {
        public static final IdentityEquivalence INSTANCE = new IdentityEquivalence();

        @Override
        public final boolean isEquivalent(Object a, Object b) {
            // Returning false is enough here because areEquivalent has already returned true for
            // the same reference, so distinct objects are never identity-equivalent.
            return false;
        }

        @Override
        public final int hash(Object o) {
            return System.identityHashCode(o);
        }
    }

    public static final class DefaultEquivalence extends Equivalence<Object> implements Serializable {
        public static final DefaultEquivalence INSTANCE = new DefaultEquivalence();

        @Override
        public final int hash(Object o) {
            // Callers must pass a non-null value here; the areEquivalent null check does not cover
            // hash.
            return o.hashCode();
        }

        @Override
        public final boolean isEquivalent(Object a, Object b) {
            return a.equals(b);
        }
    }
}
