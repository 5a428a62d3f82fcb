/*
 * Turns a ServiceLocator into a fresh DatabaseSessionProduct. apply casts its two untyped
 * arguments, then resolves SaveStore, Database, SettingsProvider2, CoroutineScope2 and IndexStore
 * by their Kotlin classes, passing null for both other resolve arguments.
 */
package app.core;

import dralalio.launcher.savesystem.Database;
import kotlin.jvm.internal.Reflection;

/**
 * Builds a DatabaseSessionProduct from its five dependencies, Database among them, resolved through the ServiceLocator.
 */
public final class DatabaseSessionFactory extends FactoryFunctionBase implements BinaryFactory {

    public static final DatabaseSessionFactory INSTANCE = new DatabaseSessionFactory();

    @Override
    public Object apply(Object locatorObj, Object argsObj) {
        ServiceLocator locator = (ServiceLocator) locatorObj;
        FactoryArgs args = (FactoryArgs) argsObj;
        // Java evaluates these arguments left to right, so a ClassCastException or failed lookup
        // stops the build before later types are resolved. Database here is the imported
        // savesystem type.
        return new DatabaseSessionProduct(
            (SaveStore) locator.resolve(null, Reflection.getOrCreateKotlinClass(SaveStore.class), null),
            (Database) locator.resolve(null, Reflection.getOrCreateKotlinClass(Database.class), null),
            (SettingsProvider2) locator.resolve(null, Reflection.getOrCreateKotlinClass(SettingsProvider2.class), null),
            (CoroutineScope2) locator.resolve(null, Reflection.getOrCreateKotlinClass(CoroutineScope2.class), null),
            (IndexStore) locator.resolve(null, Reflection.getOrCreateKotlinClass(IndexStore.class), null)
        );
    }

    public DatabaseSessionFactory() {
        // Two arguments: locator and args.
        super(2);
    }
}
