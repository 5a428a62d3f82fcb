package app.core;

import java.util.Set;

/** Components looked up by type: one instance, or every instance bound to a set. */
public interface ComponentLookup {
    <T> T get(Class<T> type);

    <T> Set<T> getAll(Class<T> type);

    /** The provider bound to type, or null. */
    <T> InstanceProvider<T> getProvider(Class<T> type);

    <T> InstanceProvider<Set<T>> getSetProvider(Class<T> type);
}
