/*
 * Runnable that dispatches on kind when run: kind 0 counts a visible-ad key in an AdSession, and
 * any other kind has an AdManager show a request, then clears its pending field and resets the
 * host queue.
 */
package app.core;

public final class AdViewTask implements Runnable {

    public final int kind;
    public final AdTarget target;
    public final Object argument;
    public final long timestamp;

    public AdViewTask(AdTarget target, Object argument, long timestamp, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Counts one more visible ad for the key; at most 100 distinct keys are tracked
                AdSession session = (AdSession) target;
                String key = (String) argument;
                long time = timestamp;
                session.prepare();
                AdEvents.record(key);
                // An empty map means this is the first key of a run, so its time becomes
                // lastShown.
                if (session.counts.isEmpty()) {
                    session.lastShown = time;
                }
                Integer current = session.counts.getOrDefault(key, null);
                if (current != null) {
                    session.counts.put(key, current.intValue() + 1);
                } else if (session.counts.size() >= 100) {
                    session.logger.getSink().errors.log("Too many ads visible");
                } else {
                    session.counts.put(key, 1);
                    // times holds the first time each key was seen; repeat hits change only the
                    // count.
                    session.times.put(key, time);
                }
                break;
            default:
                ((AdManager) target).show((AdRequest) argument, false, timestamp);
                AdManager adManager = (AdManager) target;
                adManager.pending = null;
                AdQueue queue = adManager.host.getQueue();
                // Clear and flush run before the kind-3 QueueTask is posted.
                queue.clear();
                queue.flush();
                queue.post(new QueueTask(queue, null, 3));
                break;
        }
    }
}
