/*
 * Immutable record of a location work request: interval and wait times in milliseconds,
 * granularity and priority codes, whether to wait for an accurate fix, and the WorkSource it is
 * attributed to. All fields are final and set by one constructor call, with no checks on their
 * values.
 */
package app.core;

import android.os.WorkSource;

/** A location work request as read by {@link WorkSourceCreator}. */
public final class WorkRequest {
    public final long minIntervalMillis;
    public final int granularity;
    public final int priority;
    public final long maxWaitTimeMillis;
    public final boolean waitForAccurateLocation;
    public final WorkSource workSource;

    public WorkRequest(long minIntervalMillis, int granularity, int priority, long maxWaitTimeMillis,
            boolean waitForAccurateLocation, WorkSource workSource) {
        this.minIntervalMillis = minIntervalMillis;
        this.granularity = granularity;
        this.priority = priority;
        this.maxWaitTimeMillis = maxWaitTimeMillis;
        this.waitForAccurateLocation = waitForAccurateLocation;
        this.workSource = workSource;
    }
}
