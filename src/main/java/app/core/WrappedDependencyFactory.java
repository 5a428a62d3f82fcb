package app.core;

/**
 * WrappedDependencyFactory - factory с 1 параметром вложенного типа
 * ExternalApi.ExternalRequest.
 *
 * Owns:
 * - Generating WrappedDependencyProduct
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
            (ExternalApi.ExternalRequest) locator.resolve(null, TypeKeys.of(ExternalApi.ExternalRequest.class), null)
        );
    }

    public WrappedDependencyFactory() {
        // два аргумента: locator и args
        super(2);
    }
}
