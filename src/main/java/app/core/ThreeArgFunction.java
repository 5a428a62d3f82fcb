package app.core;

/** TriFunction (Kotlin's Function3) under the name LockScreenActionLambda uses. */
public interface ThreeArgFunction extends TriFunction {}
