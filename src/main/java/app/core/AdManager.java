/*
 * Base for ad display that holds its host, which exposes the AdQueue, and a public, mutable
 * pending request. Subclasses define show.
 */
package app.core;

/** Shows ads through the ad network (a stand-in here); pending is the request waiting to show. */
public abstract class AdManager implements AdTarget {
    public interface Host {
        AdQueue getQueue();
    }

    public final Host host;
    public AdRequest pending;

    protected AdManager(Host host) {
        this.host = host;
    }

    public abstract void show(AdRequest request, boolean immediate, long timestamp);
}
