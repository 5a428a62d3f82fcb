/*
 * Resolves one EventBusProvider from the ServiceLocator and wraps it in a new
 * SingleDependencyProduct on every apply call.
 */
package app.core;

import kotlin.jvm.internal.Reflection;

/**
 * The simplest factory: builds a SingleDependencyProduct from one dependency.
 */
public final class SingleDependencyFactory extends FactoryFunctionBase implements BinaryFactory {

    /**
     * One shared factory for callers that need only one, though the public constructor still
     * allows further instances.
     */
    public static final SingleDependencyFactory INSTANCE = new SingleDependencyFactory();

    @Override
    public Object apply(Object locatorObj, Object argsObj) {
        ServiceLocator locator = (ServiceLocator) locatorObj;
        FactoryArgs args = (FactoryArgs) argsObj;
        return new SingleDependencyProduct(
            (EventBusProvider) locator.resolve(null, Reflection.getOrCreateKotlinClass(EventBusProvider.class), null)
        );
    }

    public SingleDependencyFactory() {
        // Two arguments: locator and args.
        super(2);
    }
}
