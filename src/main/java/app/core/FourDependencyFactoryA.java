/*
 * Resolves ViewModelA, ViewModelB, ViewModelC and ViewModelD from the ServiceLocator, in that
 * order, and passes them to a new FourDependencyProduct on each apply call.
 */
package app.core;

import kotlin.jvm.internal.Reflection;

/**
 * Builds a FourDependencyProduct from its four dependencies.
 */
public final class FourDependencyFactoryA extends FactoryFunctionBase implements BinaryFactory {

    public static final FourDependencyFactoryA INSTANCE = new FourDependencyFactoryA();

    @Override
    public Object apply(Object locatorObj, Object argsObj) {
        // Both casts run before any lookup, so a locatorObj or argsObj of the wrong type throws
        // ClassCastException before anything is resolved. A null value passes either cast.
        ServiceLocator locator = (ServiceLocator) locatorObj;
        FactoryArgs args = (FactoryArgs) argsObj;
        return new FourDependencyProduct(
            (ViewModelA) locator.resolve(null, Reflection.getOrCreateKotlinClass(ViewModelA.class), null),
            (ViewModelB) locator.resolve(null, Reflection.getOrCreateKotlinClass(ViewModelB.class), null),
            (ViewModelC) locator.resolve(null, Reflection.getOrCreateKotlinClass(ViewModelC.class), null),
            (ViewModelD) locator.resolve(null, Reflection.getOrCreateKotlinClass(ViewModelD.class), null)
        );
    }

    public FourDependencyFactoryA() {
        // Two arguments: locator and args.
        super(2);
    }
}
