/*
 * Holds select support types and cannot be instantiated; SelectInstance stores its reason once in
 * a final field and leaves completion to each subclass.
 */
package app.core;

public final class SelectSupport {
    private SelectSupport() {}

    /** A select expression waiting on its clauses; reason identifies the resume attempt. */
    public abstract static class SelectInstance {
        public final Object reason;

        protected SelectInstance(Object reason) {
            this.reason = reason;
        }

        /** Marks the select as completed by the clause that resumed. */
        public abstract void completeSelect();
    }
}
