/*
 * Contract for a chunked data source: suspend-style fetch and chunk load, trimming by timestamp,
 * and range queries.
 */
package app.core;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ChunkDataSource {
  Object fetchData(RequestParams params, Continuation<? super Unit> continuation);

  Object loadChunk(Continuation continuation);

  void trim(long timestamp);

  ArrayList queryRange(long start, long end);
}
