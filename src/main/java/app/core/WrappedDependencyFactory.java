package app.core;

import kotlin.jvm.internal.Reflection;

/**
 * Builds a WrappedDependencyProduct from one dependency of the nested type ExternalApi.ExternalRequest.
 */
public final class WrappedDependencyFactory extends FactoryFunctionBase implements BinaryFactory {

    public static final WrappedDependencyFactory INSTANCE = new WrappedDependencyFactory();

    @Override
    public Object apply(Object locatorObj, Object argsObj) {
        ServiceLocator locator = (ServiceLocator) locatorObj;
        FactoryArgs args = (FactoryArgs) argsObj;
        // The lookup key is the nested class ExternalApi.ExternalRequest itself, a different key
        // from one for ExternalApi, and the result is cast to that nested type.
        return new WrappedDependencyProduct(
            (ExternalApi.ExternalRequest) locator.resolve(null, Reflection.getOrCreateKotlinClass(ExternalApi.ExternalRequest.class), null)
        );
    }

    public WrappedDependencyFactory() {
        // Two arguments: locator and args.
        super(2);
    }
}
