package app.core;

import dralalio.launcher.widget.WidgetManager;
import kotlin.jvm.internal.Reflection;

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
            (CoroutineScope2) locator.resolve(null, Reflection.getOrCreateKotlinClass(CoroutineScope2.class), null),
            (CacheStore) locator.resolve(null, Reflection.getOrCreateKotlinClass(CacheStore.class), null),
            (ProfileStore) locator.resolve(null, Reflection.getOrCreateKotlinClass(ProfileStore.class), null),
            (WidgetState) locator.resolve(null, Reflection.getOrCreateKotlinClass(WidgetState.class), null),
            (WidgetManager) locator.resolve(null, Reflection.getOrCreateKotlinClass(WidgetManager.class), null)
        );
    }

    public WidgetFactory() {
        // Two arguments: locator and args.
        super(2);
    }
}
