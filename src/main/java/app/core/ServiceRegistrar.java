/*
 * Registers factory bindings into a Container, one key type per private helper, and registerAll
 * runs every helper in sequence. Each helper builds a Provider from the default scope, the key's
 * Kotlin class, a shared factory singleton and the constant 1. It passes that Provider with the
 * container to Bindings.bind, then hands the resulting Binding to container.register only when
 * container.shouldRegister() returns true. The class also implements Kotlin's Function1, so the
 * shared INSTANCE can go wherever a one-argument function is expected, and invoking it runs
 * registerAll on its argument. The class declares no instance fields, so the container argument is
 * the only state the helpers share.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

/**
 * Because Function1 is implemented with Object as its parameter type, the compiler cannot check
 * that callers pass a Container; the type is enforced only by the cast in invoke. The container,
 * binding, provider, scope and factory types are not imported, so they resolve from package
 * app.core or from FactoryFunctionBase. A key type from another package would need an import added
 * before a helper could name it.
 */
public final class ServiceRegistrar extends FactoryFunctionBase implements Function1<Object, Object> {

    /**
     * Created once when the class is initialized and meant to be shared. The class keeps no
     * per-instance data, so handing the same INSTANCE to several containers carries nothing from
     * one registerAll run into the next. The public constructor still lets code create other
     * instances, and they behave the same.
     */
    public static final ServiceRegistrar INSTANCE = new ServiceRegistrar();

    // Adds every factory binding to the container, in a fixed order.
    public final void registerAll(Container container) {
        // Helpers run one after another on the caller's thread, with no try block and no locking.
        // An exception from any helper ends registerAll: earlier bindings stay with the container
        // and later keys are never offered. Two threads calling this on one container would
        // interleave their helpers.
        registerService1(container);
        registerService2(container);
        registerService3(container);
        registerService4(container);
        registerService5(container);
        registerService6(container);
        registerService7(container);
        registerService8(container);
        registerService9(container);
        registerService10(container);
        registerService11(container);
        // This one and the other calls with descriptive names follow the same pattern as the
        // numbered ones. Only their key type and factory names differ. For example, this twelfth
        // call uses FourDependencyFactoryA, while the fifteenth call uses SingleDependencyFactory.
        registerFourDependencyProduct(container);
        // Calling registerAll again on the same container builds fresh Provider and Binding
        // objects for every key and offers each to register a second time. How repeated keys are
        // treated is up to the Container, since nothing here checks for them.
        registerService13(container);
        registerService14(container);
        registerSingleDependencyProduct(container);
        registerService16(container);
        registerService17(container);
        registerService18(container);
        registerService19(container);
        registerService20(container);
        registerService21(container);
        registerService22(container);
        registerService23(container);
        registerService24(container);
        registerService25(container);
        registerService26(container);
        registerValueHolder(container);
        registerService28(container);
        registerService29(container);
        registerService30(container);
        registerService31(container);
        registerService32(container);
        registerWrappedDependencyProduct(container);
        registerService34(container);
        registerService35(container);
        registerService36(container);
        registerService37(container);
        registerService38(container);
        registerService39(container);
        registerService40(container);
        registerService41(container);
        registerService42(container);
        registerService43(container);
        registerService44(container);
        registerService45(container);
        registerService46(container);
        registerService47(container);
        registerService48(container);
        registerService49(container);
        registerService50(container);
        registerService51(container);
        registerService52(container);
        registerService53(container);
        // DatabaseSessionProduct is offered here and DatabaseStoreProduct three calls later, with
        // Service55 and ConfigOverrides between them. Moving a call only changes the order in
        // which the container sees the bindings, because no helper reads what another one
        // registered.
        registerDatabaseSessionProduct(container);
        registerService55(container);
        registerConfigOverrides(container);
        registerDatabaseStoreProduct(container);
        registerService58(container);
        registerService59(container);
        registerService60(container);
        registerService61(container);
        registerService62(container);
        registerService63(container);
        registerService64(container);
        registerService65(container);
        registerService66(container);
        registerService67(container);
        registerService68(container);
        registerService69(container);
        registerService70(container);
        registerService71(container);
        registerService72(container);
        registerService73(container);
        registerService74(container);
        registerFourDependencyProductB(container);
        registerService76(container);
        registerService77(container);
        registerSixteenDependencyProduct(container);
        registerService79(container);
        registerService80(container);
        registerService81(container);
        registerService82(container);
        registerService83(container);
        registerService84(container);
        registerWidgetProduct(container);
        registerIndexStore(container);
        registerService88(container);
        registerService89(container);
        registerService90(container);
        registerService91(container);
        registerService92(container);
    registerService93(container);
    registerService94(container);
    registerService95(container);
    registerService96(container);
    registerService97(container);
    registerService98(container);
    registerService99(container);
    registerService100(container);
    registerScopedDependencies(container);
    registerService102(container);
    registerService103(container);
    registerService104(container);
    registerSessionHolder(container);
    registerService106(container);
    registerService107(container);
    registerService108(container);
    registerService109(container);
    registerService110(container);
    registerService111(container);
    registerService112(container);
    registerService113(container);
    registerService114(container);
    registerService115(container);
    registerService116(container);
    registerService117(container);
    registerService118(container);
    registerService119(container);
    registerService120(container);
    registerService121(container);
    registerService122(container);
    registerService123(container);
    registerService124(container);
    registerService125(container);
    registerService126(container);
    registerService127(container);
    registerService128(container);
    // Last call. registerAll returns nothing, so a caller learns that every helper finished only
    // from the fact that no exception escaped.
    registerService129(container);
    }

     /**
      * Registers Service1 under its own Kotlin class, with ServiceFactory1.INSTANCE as the
      * factory. Every helper below repeats this body; only the Binding type argument, the class
      * literal and the factory change. To add a key, copy one helper, change those three together
      * and add a call to registerAll. The helpers are private and nothing else invokes them, so an
      * uncalled helper never runs.
      */
     private void registerService1(Container container) {
        // Provider takes its arguments in this order: the scope, the key as a KClass from
        // Reflection.getOrCreateKotlinClass, the factory singleton and the constant 1.
        // Bindings.bind then combines the provider with the same container that will later be
        // asked about registration. The class literal and the declared Binding type argument name
        // the same type, and a change to one has to be matched in the other.
        Binding<Service1> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service1.class),
                ServiceFactory1.INSTANCE,
                1
            ),
            container
        );
        // Bindings.bind has already run by this point, so it is invoked for Service1 whether or
        // not the container accepts registrations; a false answer only skips the register call.
        // The question is put to the container once per helper, not once per registerAll run.
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Pairs Service2 with ServiceFactory2.INSTANCE. The factory is a static singleton, so running
      * registerAll again, on this container or another, builds a new Provider and Binding but
      * hands them the same factory object each time.
      */
     private void registerService2(Container container) {
        Binding<Service2> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service2.class),
                ServiceFactory2.INSTANCE,
                1
            ),
            container
        );
        // No helper checks container for null. If Bindings.bind returns normally for a null
        // container, this dereference throws NullPointerException and no later helper in
        // registerAll runs.
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Service3 gets the same Scopes.DEFAULT as every other helper in this class. Giving one key a
      * different scope is a local change to its own helper and leaves the Provider built for every
      * other key untouched.
      */
     private void registerService3(Container container) {
        Binding<Service3> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service3.class),
                ServiceFactory3.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Each helper creates its Provider and Binding as local values and stores neither in a field.
      * Whatever outlives the call for Service4 is only what Bindings.bind and container.register
      * keep.
      */
     private void registerService4(Container container) {
        Binding<Service4> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service4.class),
                ServiceFactory4.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * ServiceFactory5 is the only link from the Service5 key to the object that builds it.
      * Swapping the factory references between two helpers would swap which factory each key is
      * bound to, and nothing in these helpers compares a key with its factory.
      */
     private void registerService5(Container container) {
        Binding<Service5> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service5.class),
                ServiceFactory5.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * If shouldRegister() returned false for every helper, a full registerAll run would still
      * call Bindings.bind for each key and register nothing. The cost of building every binding is
      * paid whatever the container answers.
      */
     private void registerService6(Container container) {
        Binding<Service6> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service6.class),
                ServiceFactory6.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Reflection.getOrCreateKotlinClass turns the Java class literal into the Kotlin KClass form
      * that Provider receives. The Java Class object itself is not passed anywhere by this helper
      * or its siblings.
      */
     private void registerService7(Container container) {
        Binding<Service7> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service7.class),
                ServiceFactory7.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Only the INSTANCE field of ServiceFactory8 is read here; this helper never calls the
      * factory. Reading a static field initializes that factory's class on first use, so a failing
      * static initializer there would surface during registerAll as an
      * ExceptionInInitializerError.
      */
     private void registerService8(Container container) {
        Binding<Service8> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service8.class),
                ServiceFactory8.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Unlike the factory reference, the class literal Service9.class does not by itself
      * initialize Service9, and this helper calls no method of Service9.
      */
     private void registerService9(Container container) {
        Binding<Service9> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service9.class),
                ServiceFactory9.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * No helper returns a value or reads what another registered, so registration of Service10
      * does not depend on how any earlier helper turned out. Removing one call from registerAll
      * changes only that key's registration here.
      */
     private void registerService10(Container container) {
        Binding<Service10> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service10.class),
                ServiceFactory10.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * The helper returns nothing and saves the Binding in no field. After it ends, the Service11
      * binding exists only where Bindings.bind or container.register kept it.
      */
     private void registerService11(Container container) {
        Binding<Service11> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service11.class),
                ServiceFactory11.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * This method keys FourDependencyProduct to FourDependencyFactoryA. The pairing of key and factory
      * exists only in this method, so renaming either side has to keep the two together.
      */
     private void registerFourDependencyProduct(Container container) {
        // Scopes.DEFAULT and the constant 1 match the numbered helpers. The only argument that
        // sets this Provider apart from theirs is the key and its factory.
        Binding<FourDependencyProduct> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(FourDependencyProduct.class),
                FourDependencyFactoryA.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService13(Container container) {
        Binding<Service13> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service13.class),
                ServiceFactory13.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService14(Container container) {
        Binding<Service14> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service14.class),
                ServiceFactory14.INSTANCE,
                1
            ),
            container
        );
        // shouldRegister takes no argument, so the container cannot tell from this call which key
        // is being decided. The same question is asked for Service14 as for every other key, and
        // any difference in the answer can come only from container state that changes between
        // calls.
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * The factory here is named for itself, not for the key. A lookup of SingleDependencyProduct
      * reaches SingleDependencyFactory only through the Provider built in this helper.
      */
     private void registerSingleDependencyProduct(Container container) {
        Binding<SingleDependencyProduct> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(SingleDependencyProduct.class),
                SingleDependencyFactory.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService16(Container container) {
        Binding<Service16> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service16.class),
                ServiceFactory16.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService17(Container container) {
        // The same container object is passed to Bindings.bind, shouldRegister and register.
        // Passing different containers would bind against one and register into another, so all
        // three uses must keep referring to the one parameter.
        Binding<Service17> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service17.class),
                ServiceFactory17.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService18(Container container) {
        Binding<Service18> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service18.class),
                ServiceFactory18.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * If shouldRegister() throws, the Service19 binding has already been built but is dropped,
      * and registerAll stops before Service20's helper runs.
      */
     private void registerService19(Container container) {
        Binding<Service19> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service19.class),
                ServiceFactory19.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService20(Container container) {
        Binding<Service20> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service20.class),
                ServiceFactory20.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService21(Container container) {
        // Whatever Bindings.bind does with the container, it does before the shouldRegister check
        // below, and a later false answer cannot undo it.
        Binding<Service21> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service21.class),
                ServiceFactory21.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService22(Container container) {
        Binding<Service22> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service22.class),
                ServiceFactory22.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Each helper writes the constant 1 and the scope itself rather than sharing a field, so
      * editing either in this Provider affects Service23 alone.
      */
     private void registerService23(Container container) {
        Binding<Service23> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service23.class),
                ServiceFactory23.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService24(Container container) {
        Binding<Service24> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service24.class),
                ServiceFactory24.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Reflection.getOrCreateKotlinClass is called every time this helper runs. A repeated
      * registerAll therefore asks for Service25's KClass again instead of reusing one held by this
      * class.
      */
     private void registerService25(Container container) {
        Binding<Service25> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service25.class),
                ServiceFactory25.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService26(Container container) {
        Binding<Service26> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service26.class),
                ServiceFactory26.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Keyed by ValueHolder but backed by the numbered ServiceFactory27. A search for a factory
      * named after ValueHolder finds nothing; this helper is the only place in the class that ties
      * the two together.
      */
     private void registerValueHolder(Container container) {
        Binding<ValueHolder> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(ValueHolder.class),
                ServiceFactory27.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Service28 follows ValueHolder, whose factory is ServiceFactory27. Numbered keys and
      * descriptively named keys draw their factories from the same numbered series.
      */
     private void registerService28(Container container) {
        Binding<Service28> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service28.class),
                ServiceFactory28.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService29(Container container) {
        Binding<Service29> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service29.class),
                ServiceFactory29.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService30(Container container) {
        Binding<Service30> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service30.class),
                ServiceFactory30.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService31(Container container) {
        Binding<Service31> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service31.class),
                ServiceFactory31.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService32(Container container) {
        Binding<Service32> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service32.class),
                ServiceFactory32.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Pairs WrappedDependencyProduct with WrappedDependencyFactory.INSTANCE. No dependency values
      * are passed from this helper: its only inputs are the scope, key, factory, constant and
      * container, exactly as for the numbered helpers.
      */
     private void registerWrappedDependencyProduct(Container container) {
        Binding<WrappedDependencyProduct> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(WrappedDependencyProduct.class),
                WrappedDependencyFactory.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Renaming Service34 means changing the Binding type argument and the class literal together,
      * the factory reference if its name is to follow, and the helper's call in registerAll.
      */
     private void registerService34(Container container) {
        Binding<Service34> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service34.class),
                ServiceFactory34.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService35(Container container) {
        Binding<Service35> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service35.class),
                ServiceFactory35.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService36(Container container) {
        Binding<Service36> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service36.class),
                ServiceFactory36.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService37(Container container) {
        Binding<Service37> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service37.class),
                ServiceFactory37.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService38(Container container) {
        Binding<Service38> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service38.class),
                ServiceFactory38.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService39(Container container) {
        Binding<Service39> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service39.class),
                ServiceFactory39.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService40(Container container) {
        Binding<Service40> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service40.class),
                ServiceFactory40.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService41(Container container) {
        Binding<Service41> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service41.class),
                ServiceFactory41.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService42(Container container) {
        Binding<Service42> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service42.class),
                ServiceFactory42.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * The shouldRegister check is the only branch in this helper and there is no early return, so
      * bind runs exactly once for each call of the helper.
      */
     private void registerService43(Container container) {
        Binding<Service43> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service43.class),
                ServiceFactory43.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService44(Container container) {
        Binding<Service44> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service44.class),
                ServiceFactory44.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService45(Container container) {
        Binding<Service45> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service45.class),
                ServiceFactory45.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService46(Container container) {
        Binding<Service46> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service46.class),
                ServiceFactory46.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService47(Container container) {
        Binding<Service47> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service47.class),
                ServiceFactory47.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService48(Container container) {
        Binding<Service48> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service48.class),
                ServiceFactory48.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService49(Container container) {
        Binding<Service49> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service49.class),
                ServiceFactory49.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService50(Container container) {
        Binding<Service50> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service50.class),
                ServiceFactory50.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService51(Container container) {
        Binding<Service51> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service51.class),
                ServiceFactory51.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService52(Container container) {
        Binding<Service52> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service52.class),
                ServiceFactory52.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService53(Container container) {
        Binding<Service53> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service53.class),
                ServiceFactory53.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * DatabaseSessionProduct and DatabaseStoreProduct are separate keys with separate factories,
      * DatabaseSessionFactory and DatabaseStoreFactory. Registering one has no effect on whether
      * the other is registered.
      */
     private void registerDatabaseSessionProduct(Container container) {
        Binding<DatabaseSessionProduct> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(DatabaseSessionProduct.class),
                DatabaseSessionFactory.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService55(Container container) {
        Binding<Service55> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service55.class),
                ServiceFactory55.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * ConfigOverrides is backed by ServiceFactory56. Nothing in this helper treats it differently
      * from a numbered service: it gets the same scope, the same constant and the same conditional
      * register.
      */
     private void registerConfigOverrides(Container container) {
        Binding<ConfigOverrides> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(ConfigOverrides.class),
                ServiceFactory56.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerDatabaseStoreProduct(Container container) {
        Binding<DatabaseStoreProduct> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(DatabaseStoreProduct.class),
                DatabaseStoreFactory.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService58(Container container) {
        Binding<Service58> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service58.class),
                ServiceFactory58.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService59(Container container) {
        Binding<Service59> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service59.class),
                ServiceFactory59.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * The register call receives the Binding exactly as bind returned it. This helper adds no
      * wrapping, checks or logging of its own.
      */
     private void registerService60(Container container) {
        Binding<Service60> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service60.class),
                ServiceFactory60.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService61(Container container) {
        Binding<Service61> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service61.class),
                ServiceFactory61.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService62(Container container) {
        Binding<Service62> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service62.class),
                ServiceFactory62.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService63(Container container) {
        Binding<Service63> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service63.class),
                ServiceFactory63.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * If container.register throws for Service64, the exception passes through registerAll and
      * invoke to the caller, and Service65 onward are never offered.
      */
     private void registerService64(Container container) {
        Binding<Service64> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service64.class),
                ServiceFactory64.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService65(Container container) {
        Binding<Service65> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service65.class),
                ServiceFactory65.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService66(Container container) {
        Binding<Service66> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service66.class),
                ServiceFactory66.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService67(Container container) {
        Binding<Service67> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service67.class),
                ServiceFactory67.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Keeping the helper name, the Binding type and the class literal in step is a convention
      * only. Nothing checks the name registerService68 against the key it actually registers.
      */
     private void registerService68(Container container) {
        Binding<Service68> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service68.class),
                ServiceFactory68.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService69(Container container) {
        Binding<Service69> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service69.class),
                ServiceFactory69.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService70(Container container) {
        Binding<Service70> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service70.class),
                ServiceFactory70.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService71(Container container) {
        Binding<Service71> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service71.class),
                ServiceFactory71.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Nothing in this method compares ServiceFactory72 with Service72. A factory paired with the
      * wrong key would be accepted by this helper as written.
      */
     private void registerService72(Container container) {
        Binding<Service72> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service72.class),
                ServiceFactory72.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService73(Container container) {
        Binding<Service73> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service73.class),
                ServiceFactory73.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService74(Container container) {
        Binding<Service74> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service74.class),
                ServiceFactory74.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * This method keys FourDependencyProductB to FourDependencyFactoryB. It is separate from the
      * FourDependencyProduct binding, which uses FourDependencyFactoryA.
      */
     private void registerFourDependencyProductB(Container container) {
        // FourDependencyProductB is a distinct class literal, so its binding is a separate key
        // from FourDependencyProduct; registerAll offers it as the seventy-fifth call.
        Binding<FourDependencyProductB> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(FourDependencyProductB.class),
                FourDependencyFactoryB.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService76(Container container) {
        Binding<Service76> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service76.class),
                ServiceFactory76.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService77(Container container) {
        Binding<Service77> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service77.class),
                ServiceFactory77.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * This method keys SixteenDependencyProduct to SixteenDependencyFactory.
      */
     private void registerSixteenDependencyProduct(Container container) {
        // SixteenDependencyFactory is handed over as a singleton like every other factory. This
        // helper passes nothing beyond the same five inputs the Service1 helper uses: scope, key,
        // factory, constant and container.
        Binding<SixteenDependencyProduct> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(SixteenDependencyProduct.class),
                SixteenDependencyFactory.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService79(Container container) {
        Binding<Service79> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service79.class),
                ServiceFactory79.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * When shouldRegister() returns false, this helper's only effect beyond building short-lived
      * objects is the Bindings.bind call itself.
      */
     private void registerService80(Container container) {
        Binding<Service80> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service80.class),
                ServiceFactory80.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService81(Container container) {
        Binding<Service81> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service81.class),
                ServiceFactory81.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService82(Container container) {
        Binding<Service82> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service82.class),
                ServiceFactory82.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService83(Container container) {
        Binding<Service83> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service83.class),
                ServiceFactory83.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService84(Container container) {
        Binding<Service84> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service84.class),
                ServiceFactory84.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * WidgetFactory.INSTANCE backs WidgetProduct. The bind-then-check order means the
      * WidgetProduct binding is still created in runs where the container declines it.
      */
     private void registerWidgetProduct(Container container) {
        Binding<WidgetProduct> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(WidgetProduct.class),
                WidgetFactory.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Keyed by IndexStore but backed by the numbered ServiceFactory87, so, as with ValueHolder,
      * the pairing can be found only in this helper.
      */
     private void registerIndexStore(Container container) {
        Binding<IndexStore> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(IndexStore.class),
                ServiceFactory87.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService88(Container container) {
        Binding<Service88> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service88.class),
                ServiceFactory88.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService89(Container container) {
        Binding<Service89> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service89.class),
                ServiceFactory89.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * If two helpers ever named the same class literal, both bindings would reach
      * container.register. Nothing in this class prevents a duplicate key.
      */
     private void registerService90(Container container) {
        Binding<Service90> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service90.class),
                ServiceFactory90.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService91(Container container) {
        Binding<Service91> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service91.class),
                ServiceFactory91.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService92(Container container) {
        Binding<Service92> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service92.class),
                ServiceFactory92.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService93(Container container) {
        Binding<Service93> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service93.class),
                ServiceFactory93.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService94(Container container) {
        Binding<Service94> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service94.class),
                ServiceFactory94.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService95(Container container) {
        Binding<Service95> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service95.class),
                ServiceFactory95.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService96(Container container) {
        Binding<Service96> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service96.class),
                ServiceFactory96.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService97(Container container) {
        Binding<Service97> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service97.class),
                ServiceFactory97.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Removing Service98's call from registerAll would leave this private helper unreachable,
      * since nothing else in the class calls it.
      */
     private void registerService98(Container container) {
        Binding<Service98> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service98.class),
                ServiceFactory98.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService99(Container container) {
        Binding<Service99> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service99.class),
                ServiceFactory99.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService100(Container container) {
        Binding<Service100> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service100.class),
                ServiceFactory100.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * This binding is created with Scopes.DEFAULT exactly like the others, with ServiceFactory101
      * as its factory. No scope other than the default is passed anywhere in this class.
      */
     private void registerScopedDependencies(Container container) {
        Binding<ScopedDependencies> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(ScopedDependencies.class),
                ServiceFactory101.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService102(Container container) {
        Binding<Service102> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service102.class),
                ServiceFactory102.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService103(Container container) {
        Binding<Service103> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service103.class),
                ServiceFactory103.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Service104's registration is decided by its own shouldRegister call, independent of the
      * SessionHolder helper that runs next.
      */
     private void registerService104(Container container) {
        Binding<Service104> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service104.class),
                ServiceFactory104.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * SessionHolder is backed by ServiceFactory105 and is a different key from
      * DatabaseSessionProduct. Registering one does not register the other.
      */
     private void registerSessionHolder(Container container) {
        Binding<SessionHolder> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(SessionHolder.class),
                ServiceFactory105.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService106(Container container) {
        Binding<Service106> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service106.class),
                ServiceFactory106.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService107(Container container) {
        Binding<Service107> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service107.class),
                ServiceFactory107.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService108(Container container) {
        Binding<Service108> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service108.class),
                ServiceFactory108.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService109(Container container) {
        Binding<Service109> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service109.class),
                ServiceFactory109.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Resolving Service110.class requires the class to be loadable when the helper runs. If it
      * cannot be found, the JVM throws NoClassDefFoundError and registerAll ends at this helper.
      */
     private void registerService110(Container container) {
        Binding<Service110> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service110.class),
                ServiceFactory110.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService111(Container container) {
        Binding<Service111> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service111.class),
                ServiceFactory111.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService112(Container container) {
        Binding<Service112> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service112.class),
                ServiceFactory112.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService113(Container container) {
        Binding<Service113> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service113.class),
                ServiceFactory113.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService114(Container container) {
        Binding<Service114> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service114.class),
                ServiceFactory114.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * The container arrives only as a parameter and is never stored. The registrar therefore
      * holds no reference to any container after registerAll returns.
      */
     private void registerService115(Container container) {
        Binding<Service115> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service115.class),
                ServiceFactory115.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService116(Container container) {
        Binding<Service116> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service116.class),
                ServiceFactory116.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService117(Container container) {
        Binding<Service117> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service117.class),
                ServiceFactory117.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService118(Container container) {
        Binding<Service118> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service118.class),
                ServiceFactory118.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService119(Container container) {
        Binding<Service119> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service119.class),
                ServiceFactory119.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Every helper repeats the same body, and the class has no shared builder method. A change to
      * how all bindings are built, such as a different scope for every key, has to be made in each
      * helper separately.
      */
     private void registerService120(Container container) {
        Binding<Service120> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service120.class),
                ServiceFactory120.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService121(Container container) {
        Binding<Service121> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service121.class),
                ServiceFactory121.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService122(Container container) {
        Binding<Service122> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service122.class),
                ServiceFactory122.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService123(Container container) {
        Binding<Service123> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service123.class),
                ServiceFactory123.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService124(Container container) {
        Binding<Service124> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service124.class),
                ServiceFactory124.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * Service125 is offered only if shouldRegister() is true when this helper runs, which is
      * after every helper called earlier in registerAll has finished.
      */
     private void registerService125(Container container) {
        Binding<Service125> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service125.class),
                ServiceFactory125.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService126(Container container) {
        Binding<Service126> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service126.class),
                ServiceFactory126.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     private void registerService127(Container container) {
        Binding<Service127> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service127.class),
                ServiceFactory127.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * The Binding variable exists only to be passed to register and has no use after the if.
      */
     private void registerService128(Container container) {
        Binding<Service128> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service128.class),
                ServiceFactory128.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }
     /**
      * registerAll calls this helper last. Once it returns, the container has been offered every
      * binding in this class, subject to each shouldRegister answer.
      */
     private void registerService129(Container container) {
        Binding<Service129> binding = Bindings.bind(
            new Provider<>(
                Scopes.DEFAULT,
                Reflection.getOrCreateKotlinClass(Service129.class),
                ServiceFactory129.INSTANCE,
                1
            ),
            container
        );
        if (container.shouldRegister()) {
            container.register(binding);
        }
     }

    /**
     * Public, so callers are not forced through INSTANCE. With no instance fields declared here,
     * every instance behaves the same.
     */
    public ServiceRegistrar() {
        // Passes the constant 1 to FactoryFunctionBase. Nothing in this class reads it back, so
        // whatever it controls is handled in the base class.
        super(1);
    }

    /**
     * The Function1 entry point: a caller holding the registrar as a plain function runs the whole
     * registration through this method.
     */
    @Override
    public final Object invoke(Object container) {
        // The compiler does not check this cast. A non-Container argument throws
        // ClassCastException before any helper runs, while null passes the cast and reaches
        // registerAll.
        registerAll((Container) container);
        // Function1 must return an object. Kotlin's Unit.INSTANCE is the value Kotlin callers
        // expect from a function with no meaningful result.
        return Unit.INSTANCE;
    }
}
