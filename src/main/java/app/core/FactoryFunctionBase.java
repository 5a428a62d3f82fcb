package app.core;

/** Base of the container's function objects: Kotlin's lambda base (see LambdaImpl). */
public abstract class FactoryFunctionBase extends LambdaImpl {
    protected FactoryFunctionBase(int arity) {
        super(arity);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
