package app.core;

import java.util.ArrayList;

import app.core.AoaoAZxQZ8G;
import app.core.Uq7fhGIkLcoIfFh51LxB;

/**
 * fetchData and loadChunk take a continuation argument and return Object.
 */
public interface ChunkDataSource {
  Object fetchData(RequestParams params, Uq7fhGIkLcoIfFh51LxB<? super AoaoAZxQZ8G> continuation);

  Object loadChunk(Uq7fhGIkLcoIfFh51LxB continuation);

  void trim(long timestamp);

  ArrayList queryRange(long start, long end);
}
