/*
 * Carries a location availability snapshot: status codes, an elapsed time and the per-network
 * LocationStatusEntry records. LocationAvailabilityCreator fills it.
 */
package app.core;

/** Play services' LocationAvailability as read by {@link LocationAvailabilityCreator} (the library's constructor is private). */
public final class LocationAvailability {
    public final int availabilityStatus;
    public final int firstStatus;
    public final int secondStatus;
    public final long elapsedTime;
    public final LocationStatusEntry[] statusEntries;

    public LocationAvailability(int availabilityStatus, int firstStatus, int secondStatus, long elapsedTime,
            LocationStatusEntry[] statusEntries) {
        this.availabilityStatus = availabilityStatus;
        this.firstStatus = firstStatus;
        this.secondStatus = secondStatus;
        this.elapsedTime = elapsedTime;
        // The array is stored as given, not copied, so changes the caller makes later show
        // through.
        this.statusEntries = statusEntries;
    }
}
