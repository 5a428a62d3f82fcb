/*
 * Kotlin continuation for SuspendOwner.loadSuspend. It holds the step label and the resumed result
 * across a suspension, and when resumed it calls loadSuspend again with itself.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadSuspendContinuation extends ContinuationImpl {
  public int label;
  public SuspendOwner owner;
  public Object result;
  public String scope;

  public final SuspendOwner suspendOwner;

  public LoadSuspendContinuation(
      SuspendOwner suspension, Continuation<? super LoadSuspendContinuation> completion) {
    super((Continuation) completion);
    this.suspendOwner = suspension;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // store the result, flag the resumption and re-enter the suspended call
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return this.suspendOwner.loadSuspend(null, this);
  }
}
