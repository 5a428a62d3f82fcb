package app.core;

/**
 * Builds a SixteenDependencyProduct from its sixteen dependencies, resolved through the ServiceLocator in
 * parameter order.
 */
public final class SixteenDependencyFactory extends FactoryFunctionBase implements BinaryFactory {

    public static final SixteenDependencyFactory INSTANCE = new SixteenDependencyFactory();

    /**
     * Builds the product from sixteen lookups. locatorObj must be a ServiceLocator, and argsObj a
     * FactoryArgs or null, or the casts throw ClassCastException.
     */
    @Override
    public Object apply(Object locatorObj, Object argsObj) {
        ServiceLocator locator = (ServiceLocator) locatorObj;
        FactoryArgs args = (FactoryArgs) argsObj;
        // Java evaluates constructor arguments left to right, so dependencies resolve in parameter
        // order: ConfigProvider first, ResourceProvider last. Reordering lines changes the
        // resolution order and must still match the constructor signature.
        return new SixteenDependencyProduct(
            (ConfigProvider) locator.resolve(null, TypeKeys.of(ConfigProvider.class), null),
            (PurchaseOffersApi) locator.resolve(null, TypeKeys.of(PurchaseOffersApi.class), null),
            (StorageProvider) locator.resolve(null, TypeKeys.of(StorageProvider.class), null),
            (DataRepository) locator.resolve(null, TypeKeys.of(DataRepository.class), null),
            (ClockProvider) locator.resolve(null, TypeKeys.of(ClockProvider.class), null),
            (EventBusProvider) locator.resolve(null, TypeKeys.of(EventBusProvider.class), null),
            (SettingsProvider2) locator.resolve(null, TypeKeys.of(SettingsProvider2.class), null),
            (ThemeProvider) locator.resolve(null, TypeKeys.of(ThemeProvider.class), null),
            (InputProvider) locator.resolve(null, TypeKeys.of(InputProvider.class), null),
            (AudioProvider) locator.resolve(null, TypeKeys.of(AudioProvider.class), null),
            (TextureProvider) locator.resolve(null, TypeKeys.of(TextureProvider.class), null),
            (ShaderProvider) locator.resolve(null, TypeKeys.of(ShaderProvider.class), null),
            (SceneProvider) locator.resolve(null, TypeKeys.of(SceneProvider.class), null),
            (CameraProvider) locator.resolve(null, TypeKeys.of(CameraProvider.class), null),
            (PhysicsProvider) locator.resolve(null, TypeKeys.of(PhysicsProvider.class), null),
            (ResourceProvider) locator.resolve(null, TypeKeys.of(ResourceProvider.class), null)
        );
    }

    public SixteenDependencyFactory() {
        // Two arguments: locator and args.
        super(2);
    }
}
