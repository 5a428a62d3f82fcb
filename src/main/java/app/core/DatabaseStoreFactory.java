package app.core;

import dralalio.launcher.savesystem.Database;
import kotlin.jvm.internal.Reflection;

/**
 * Builds a DatabaseStoreProduct from its five dependencies, Database among them, resolved through the ServiceLocator.
 */
public final class DatabaseStoreFactory extends FactoryFunctionBase implements BinaryFactory {

    public static final DatabaseStoreFactory INSTANCE = new DatabaseStoreFactory();

    @Override
    public Object apply(Object locatorObj, Object argsObj) {
        ServiceLocator locator = (ServiceLocator) locatorObj;
        FactoryArgs args = (FactoryArgs) argsObj;
        // Resolution runs in argument order, StoreSource first and SaveStore last. Database here
        // is the imported dralalio.launcher.savesystem type, not one from app.core. Each cast throws
        // ClassCastException on a mismatched type.
        return new DatabaseStoreProduct(
            (StoreSource) locator.resolve(null, Reflection.getOrCreateKotlinClass(StoreSource.class), null),
            (Database) locator.resolve(null, Reflection.getOrCreateKotlinClass(Database.class), null),
            (CacheStore) locator.resolve(null, Reflection.getOrCreateKotlinClass(CacheStore.class), null),
            (ViewModelC) locator.resolve(null, Reflection.getOrCreateKotlinClass(ViewModelC.class), null),
            (SaveStore) locator.resolve(null, Reflection.getOrCreateKotlinClass(SaveStore.class), null)
        );
    }

    public DatabaseStoreFactory() {
        // Two arguments: locator and args.
        super(2);
    }
}
