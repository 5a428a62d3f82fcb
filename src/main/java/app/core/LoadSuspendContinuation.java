package app.core;

import app.core.Uq7fhGIkLcoIfFh51LxB;
import app.core.z1ZNvj4AYFduiAF1lT6lPQrOjz9;

public final class LoadSuspendContinuation extends z1ZNvj4AYFduiAF1lT6lPQrOjz9 {
  public int label;
  public SuspendOwner owner;
  public Object result;
  public String scope;

  public final SuspendOwner name;

  public LoadSuspendContinuation(
      SuspendOwner suspension, Uq7fhGIkLcoIfFh51LxB<? super LoadSuspendContinuation> completion) {
    super((Uq7fhGIkLcoIfFh51LxB) completion);
    this.name = suspension;
  }

  @Override
  public final Object kt1Nuiq7lgI8CvQUgJgJ3oh(Object result) {
    // store the result, flag the resumption and re-enter the suspended call
    this.result = result;
    // Setting the sign bit marks this call as a resumption. The lower bits of label keep the
    // state, so loadSuspend continues instead of starting over.
    this.label |= Integer.MIN_VALUE;
    return this.name.loadSuspend(null, this);
  }
}
