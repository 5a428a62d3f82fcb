/*
 * Builds a fresh FourDependencyProductB on each apply call from four ServiceLocator lookups,
 * resolved left to right: EventBusProvider, PurchaseOffersApi, ViewModelB and ReportSource.
 */
package app.core;

import kotlin.jvm.internal.Reflection;

/**
 * Builds a FourDependencyProductB from its four dependencies.
 */
public final class FourDependencyFactoryB extends FactoryFunctionBase implements BinaryFactory {

    public static final FourDependencyFactoryB INSTANCE = new FourDependencyFactoryB();

    @Override
    public Object apply(Object locatorObj, Object argsObj) {
        ServiceLocator locator = (ServiceLocator) locatorObj;
        FactoryArgs args = (FactoryArgs) argsObj;
        // Each lookup passes the Kotlin class of the wanted type, with null for the other two
        // resolve arguments. The cast on the result throws ClassCastException on a mismatch and
        // lets null through unchanged.
        return new FourDependencyProductB(
            (EventBusProvider) locator.resolve(null, Reflection.getOrCreateKotlinClass(EventBusProvider.class), null),
            (PurchaseOffersApi) locator.resolve(null, Reflection.getOrCreateKotlinClass(PurchaseOffersApi.class), null),
            (ViewModelB) locator.resolve(null, Reflection.getOrCreateKotlinClass(ViewModelB.class), null),
            (ReportSource) locator.resolve(null, Reflection.getOrCreateKotlinClass(ReportSource.class), null)
        );
    }

    public FourDependencyFactoryB() {
        // Two arguments: locator and args.
        super(2);
    }
}
