package app.core;

/** Same as LambdaImpl (Kotlin's lambda base). */
public abstract class ArityLambda extends LambdaImpl {
    protected ArityLambda(int arity) {
        super(arity);
    }
}
