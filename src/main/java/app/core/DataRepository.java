/*
 * Declares an asynchronous item repository in the Java form of Kotlin suspending functions: each
 * operation takes a continuation and returns Object, and its result is delivered to the
 * Completion. Change notifications go separately to listeners registered with addListener.
 */
package app.core;

import java.util.Collection;
import java.util.List;

public interface DataRepository {
    /**
     * Takes a NoResult completion, the marker for operations that finish without a value.
     */
    Object clear(Completion<? super NoResult> completion);

    Object getAll(Completion<? super Collection<Item>> completion);

    Status getStatus();

    Object hasKey(String key, Completion<? super Boolean> completion);

    Object isEmpty(Completion<? super Boolean> completion);

    Object isReady(Completion<? super Boolean> completion);

    Object load(Completion<? super NoResult> completion);

    Object refresh(BaseCompletion completion);

    Object save(SceneProvider sceneProvider, Completion<? super NoResult> completion);

    Object update(Item current, Item updated, BaseCompletion completion);

    void addListener(ChangeListener changeListener);

    void setConfig(Config config);

    interface ChangeListener {
        void onItemsChanged(List items);
    }

    /** Receives a result, as a suspending call's continuation. */
    interface Completion<T> extends kotlin.coroutines.Continuation<T> {
    }

    /**
     * A Completion of Object, which refresh and update take instead of a typed result.
     */
    interface BaseCompletion extends Completion<Object> {
    }

    final class NoResult {
    }

    interface Item {
    }

    interface Status {
    }

    interface Config {
    }
}
