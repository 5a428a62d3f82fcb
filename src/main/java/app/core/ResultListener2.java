/*
 * Callback that receives one result payload of type TResult.
 */
package app.core;

public interface ResultListener2<TResult> {
    void onResult(TResult payload);
}
