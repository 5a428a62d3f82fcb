/*
 * The successful ActionResult carries a payload, which may be null. The field and payload() give
 * the same reference.
 */
package app.core;

public final class CompletedResult implements ActionResult {
    public final Object payload;

    public CompletedResult(Object payload) {
        this.payload = payload;
    }

    public Object payload() {
        return payload;
    }
}
