/*
 * Holds the single RESUMED marker handed back on success; the private constructor blocks
 * instances.
 */
package app.core;

public final class ResumeTokens {
    /** Returned by a successful tryResumeSend. */
    public static final MarkerSymbol RESUMED = new MarkerSymbol("RESUME_TOKEN");

    private ResumeTokens() {}
}
