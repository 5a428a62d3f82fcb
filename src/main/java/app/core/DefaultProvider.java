package app.core;

import java.util.List;

public final class DefaultProvider implements SourceProvider {

  public static final DefaultProvider INSTANCE = new DefaultProvider();

  @Override
  public final Object provide() {
    // Reading this field makes sure ListHolder is initialized.
    List list = ListHolder.list;
    // Each call asks AppGraph's provider again and returns its items.
    return ((ListSource) AppGraph.INSTANCE.provider.provide()).items();
  }
}
