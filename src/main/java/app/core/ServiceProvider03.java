/*
 * Defers lookup of RequestParams until invoke, then resolves it from a scope picked anew from the
 * component on each call.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class ServiceProvider03 extends FactoryFunctionBase implements Function0<Object> {
    public final KoinAware koinAware;

    @Override
    public final Object invoke() {
        KoinAware provider = koinAware;

        // A component with its own scope resolves from it, any other from the root scope.
        Koin koin;
        if (provider instanceof KoinProvider)
            koin = ((KoinProvider) provider).koinInstance();
        else
            koin = provider.getKoin().scopeRegistry.rootScope;

        // Passes null for the first and last arguments, so the Kotlin class is the only key, and
        // exceptions from resolve propagate unchanged.
        return koin.resolve(null, Reflection.getOrCreateKotlinClass(RequestParams.class), null);
    }

    public ServiceProvider03(KoinAware koinAware) {
        super(0);
        this.koinAware = koinAware;
    }
}
