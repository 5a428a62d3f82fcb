package app.core;

public interface Repository {
  String getKey();

  String getTitle();

  String getDescription();

  Object fetch(kotlin.coroutines.Continuation<? super IconPackData> continuation);

  void clear();

  IconFilter getCurrentFilter();

  IconFilter getFilterFor(String title);

  long getTimeout();

  void setTimeout(long millis);

  void setIconPack(IconPackInfo replace, boolean with);

  IconPackData load(AppSettings webInterfaceId);

  AppSettings findById(String packageName);

  void remove(IconPack entry);

  IconPack resolve(AppSettings value);

  final class Utils {
    /**
     * Calls setIconPack with a null info and true. It does not call clear().
     */
    public static void clearAndApply(Repository repository) {
      repository.setIconPack(null, true);
    }
  }
}
