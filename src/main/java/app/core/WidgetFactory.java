package app.core;

import dralalio.launcher.widget.WidgetManager;

/**
 * Builds a WidgetProduct from its five dependencies, WidgetManager among them.
 */
public final class WidgetFactory extends FactoryFunctionBase implements BinaryFactory {

    public static final WidgetFactory INSTANCE = new WidgetFactory();

    @Override
    public Object apply(Object locatorObj, Object argsObj) {
        ServiceLocator locator = (ServiceLocator) locatorObj;
        FactoryArgs args = (FactoryArgs) argsObj;
        // Resolves in argument order, CoroutineScope2 through WidgetManager; WidgetManager is the
        // imported dralalio.launcher.widget type. A mismatched result throws ClassCastException, and
        // null passes the cast unchanged.
        return new WidgetProduct(
            (CoroutineScope2) locator.resolve(null, TypeKeys.of(CoroutineScope2.class), null),
            (CacheStore) locator.resolve(null, TypeKeys.of(CacheStore.class), null),
            (ProfileStore) locator.resolve(null, TypeKeys.of(ProfileStore.class), null),
            (WidgetState) locator.resolve(null, TypeKeys.of(WidgetState.class), null),
            (WidgetManager) locator.resolve(null, TypeKeys.of(WidgetManager.class), null)
        );
    }

    public WidgetFactory() {
        // Two arguments: locator and args.
        super(2);
    }
}
