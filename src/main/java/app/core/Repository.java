/*
 * Contract for an icon pack source. It covers identity strings, an asynchronous fetch of pack
 * data, filter lookups, a version counter, and mapping between app settings and icon packs.
 */
package app.core;

public interface Repository {
  String getKey();

  String getTitle();

  String getDescription();

  /**
   * fetch is a suspend function seen from Java, so it may return a suspension marker instead of
   * IconPackData.
   */
  Object fetch(kotlin.coroutines.Continuation<? super IconPackData> continuation);

  void clear();

  IconFilter getCurrentFilter();

  IconFilter getFilterFor(String packageName);

  long getVersion();

  void setVersion(long version);

  void setIconPack(IconPackInfo info, boolean isSysIcons);

  IconPackData load(AppSettings appSettings);

  AppSettings findById(String packageName);

  void remove(IconPack iconPack);

  IconPack resolve(AppSettings appSettings);

  final class Utils {
    /**
     * Calls setIconPack with a null info and true. It does not call clear().
     */
    public static void clearAndApply(Repository repository) {
      repository.setIconPack(null, true);
    }
  }
}
