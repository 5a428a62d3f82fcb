/*
 * Assembles a SixteenDependencyProduct from sixteen ServiceLocator lookups, each keyed by the
 * Kotlin class of one provider or store type with null for the other two resolve arguments. apply
 * casts its untyped arguments first. It then resolves every dependency in the constructor's
 * parameter order, ConfigProvider first and ResourceProvider last, and returns a new product on
 * each call.
 */
package app.core;

import kotlin.jvm.internal.Reflection;

/**
 * Builds a SixteenDependencyProduct from its sixteen dependencies, resolved through the ServiceLocator in
 * parameter order.
 */
public final class SixteenDependencyFactory extends FactoryFunctionBase implements BinaryFactory {

    /**
     * One shared factory, though the public constructor does not stop callers from making more, as
     * in the sibling factories.
     */
    public static final SixteenDependencyFactory INSTANCE = new SixteenDependencyFactory();

    @Override
    public Object apply(Object locatorObj, Object argsObj) {
        // A wrong type in either argument throws ClassCastException here, before any lookup runs.
        ServiceLocator locator = (ServiceLocator) locatorObj;
        FactoryArgs args = (FactoryArgs) argsObj;
        // Lookups run strictly left to right, so a failure at the fifth dependency, ClockProvider,
        // comes after only ConfigProvider through DataRepository were resolved. The casts must
        // keep matching the product constructor's parameter types position by position.
        return new SixteenDependencyProduct(
            (ConfigProvider) locator.resolve(null, Reflection.getOrCreateKotlinClass(ConfigProvider.class), null),
            (PurchaseOffersApi) locator.resolve(null, Reflection.getOrCreateKotlinClass(PurchaseOffersApi.class), null),
            (StorageProvider) locator.resolve(null, Reflection.getOrCreateKotlinClass(StorageProvider.class), null),
            (DataRepository) locator.resolve(null, Reflection.getOrCreateKotlinClass(DataRepository.class), null),
            (ClockProvider) locator.resolve(null, Reflection.getOrCreateKotlinClass(ClockProvider.class), null),
            (EventBusProvider) locator.resolve(null, Reflection.getOrCreateKotlinClass(EventBusProvider.class), null),
            (SettingsProvider2) locator.resolve(null, Reflection.getOrCreateKotlinClass(SettingsProvider2.class), null),
            (ThemeProvider) locator.resolve(null, Reflection.getOrCreateKotlinClass(ThemeProvider.class), null),
            (InputProvider) locator.resolve(null, Reflection.getOrCreateKotlinClass(InputProvider.class), null),
            (AudioProvider) locator.resolve(null, Reflection.getOrCreateKotlinClass(AudioProvider.class), null),
            (TextureProvider) locator.resolve(null, Reflection.getOrCreateKotlinClass(TextureProvider.class), null),
            (ShaderProvider) locator.resolve(null, Reflection.getOrCreateKotlinClass(ShaderProvider.class), null),
            (SceneProvider) locator.resolve(null, Reflection.getOrCreateKotlinClass(SceneProvider.class), null),
            (CameraProvider) locator.resolve(null, Reflection.getOrCreateKotlinClass(CameraProvider.class), null),
            (PhysicsProvider) locator.resolve(null, Reflection.getOrCreateKotlinClass(PhysicsProvider.class), null),
            (ResourceProvider) locator.resolve(null, Reflection.getOrCreateKotlinClass(ResourceProvider.class), null)
        );
    }

    public SixteenDependencyFactory() {
        // Two arguments: locator and args.
        super(2);
    }
}
