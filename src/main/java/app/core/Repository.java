package app.core;

public interface Repository {
  String getKey();

  String getTitle();

  String getDescription();

  Object fetch(AsyncContinuation<? super BundleData> continuation);

  void clear();

  RepositoryFilter getDefaultFilter();

  RepositoryFilter getFilterFor(String title);

  long getTimeout();

  void setTimeout(long millis);

  void update(Replacement replace, boolean with);

  BundleData load(AppSettings webInterfaceId);

  AppSettings findById(String packageName);

  void remove(ResolvedEntry entry);

  ResolvedEntry resolve(AppSettings value);

  final class Utils {
    /**
     * Calls update with a null Replacement and true. It does not call clear().
     */
    public static void clearAndApply(Repository repository) {
      repository.update(null, true);
    }
  }
}
