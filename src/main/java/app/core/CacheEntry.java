/*
 * Immutable AutoValue record for one cached item, holding its origin, payload, key, time span and
 * count. Instances are made only through the nested Builder. No property is marked nullable, so
 * build() fails unless every setter has been called.
 */
package app.core;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class CacheEntry {

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setId(long id);

    public abstract Builder setSource(CacheSource source);

    public abstract Builder setPayload(byte[] payload);

    public abstract Builder setKey(String key);

    public abstract Builder setStartTime(long startTime);

    public abstract Builder setEndTime(long endTime);

    public abstract Builder setCount(Integer count);

    public abstract CacheEntry build();
  }

  public abstract long getId();

  public abstract CacheSource getSource();

  public abstract byte[] getPayload();

  public abstract String getKey();

  public abstract long getStartTime();

  public abstract long getEndTime();

  public abstract Integer getCount();

  /** Where a cached entry came from. */
  public interface CacheSource {
  }
}
