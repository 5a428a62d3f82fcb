/*
 * A singleton that publishes a DependencyContainer through the static RuntimeSupport.globalKoin
 * field and hands it back through the Supplier interface. start must run before get, instance or
 * provider are used. get reads the field on every call, so calling start again swaps the container
 * for all later readers.
 */
package app.core;

/** The process's global context: the started container (RuntimeSupport.globalKoin). */
public final class AppGraph implements Supplier {
    public static final AppGraph INSTANCE = new AppGraph();
    /**
     * A method reference to get, so each call reads whichever container is current at that moment.
     */
    public final SourceProvider provider = this::get;

    private AppGraph() {}

    public void start(DependencyContainer container) {
        RuntimeSupport.globalKoin = container;
    }

    /** The started container; throws when none was started. */
    @Override
    public Object get() {
        DependencyContainer koin = RuntimeSupport.globalKoin;
        if (koin == null) throw new IllegalStateException("KoinApplication has not been started");
        return koin;
    }

    public Supplier resolve() {
        return this;
    }

    public DependencyContainer instance() {
        // The cast always holds, because get only ever returns the stored container.
        return (DependencyContainer) get();
    }
}
