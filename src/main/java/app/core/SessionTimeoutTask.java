/*
 * Runnable that stores the given session timeout in the client's preferences and then logs the new
 * value at verbose level, both through the client's service.
 */
package app.core;

public final class SessionTimeoutTask implements Runnable {
  public final AnalyticsClient client;
  public final long timeoutMillis;

  public SessionTimeoutTask(AnalyticsClient client, long timeoutMillis) {
    this.client = client;
    this.timeoutMillis = timeoutMillis;
  }

  @java.lang.Override
  public final void run() {
    AnalyticsClient client = this.client;
    long timeoutMillis = this.timeoutMillis;
    client.service.prefs().sessionTimeout.set(timeoutMillis);
    client.service.log().verbose.log("Session timeout duration set", timeoutMillis);
  }
}
