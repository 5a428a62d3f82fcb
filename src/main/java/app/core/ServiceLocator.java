/*
 * Its instance constant is implicitly static and final and refers to AppGraph.INSTANCE.
 */
package app.core;

/** Same as Koin; instance is the process's global context (AppGraph). */
public interface ServiceLocator extends Koin {
    AppGraph instance = AppGraph.INSTANCE;
}
