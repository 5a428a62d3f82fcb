/*
 * Wraps one untyped target object, and each operation casts it to the type that operation needs:
 * flag-based value choice, settings JSON parsing, path transforms, log forwarding and override
 * loading. The constructor used decides what target holds, so only the matching methods may be
 * called; any other call fails with ClassCastException. loadOverrides parses a per-package
 * override file and keeps the result in a shared static slot for later calls.
 */
package app.core;

import android.content.Context;
import android.graphics.Path;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.os.UserManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigOverrides implements ConfigReader, ConfigStore {
  public final Object target;

  public ConfigOverrides(TimeUnit timeUnit) {
    target = new TimedCache(Scheduler.createEmptyMap, timeUnit);
  }

  public ConfigOverrides(FlagSource flags) {
    target = flags;
  }

  public ConfigOverrides(ConfigSource.Provider provider) {
    target = provider;
  }

  /**
   * Returns enabledValue while the flag source is on, otherwise disabledValue; for example, (0, 5)
   * gives 5 while enabled.
   */
  public final int pickIntByFlag(int disabledValue, int enabledValue) {
    int value;
    if (((FlagSource) this.target).isEnabled()) value = enabledValue;
    else value = disabledValue;
    return value;
  }

  /**
   * Chooses among four values by two flags: enabled and secondary gives bothValue, enabled alone
   * gives primaryValue, secondary alone gives secondaryValue, and neither gives defaultValue. With
   * (1, 2, 3, 4), enabled but not secondary returns 3.
   */
  public final int pickIntByFlags(
      int defaultValue, int secondaryValue, int primaryValue, int bothValue) {
    if (((FlagSource) this.target).isEnabled()) {
      if (((FlagSource) this.target).isSecondary()) defaultValue = bothValue;
      else defaultValue = primaryValue;
    } else if (((FlagSource) this.target).isSecondary()) defaultValue = secondaryValue;
    return defaultValue;
  }

  public ConfigOverrides(int type) {
    // type 6 holds a timed cache in minutes, every other type a list
    this(type != 6
        ? new ArrayList()
        : new TimedCache(Scheduler.createEmptyMap, TimeUnit.MINUTES));
  }

  /**
   * Only settings_version 3 selects the V3 parser, and any other number selects V2. A missing or
   * non-integer version throws JSONException before either parser runs.
   */
  public final ConfigResult parseConfig(JSONObject config) throws JSONException {
    return (config.getInt("settings_version") != 3 ? new ConfigParserV2() : new ConfigParserV3())
        .parse((LauncherUtils) target, config);
  }

  public final void applyOperations(Path transformedPath) {
    List list = (List) target;
    // Walks the operations from last to first and skips null or hidden entries. Scale and
    // translate are read as percentages and rotation as a share of 360, so scale 50 gives 0.5 and
    // rotation 90 gives 0.25.
    for (int i = list.size() - 1; i >= 0; i--) {
      PathOperation operation = (PathOperation) list.get(i);
      ThreadLocal threadLocal = PathUtils.THREAD_LOCAL;
      if (operation != null && !operation.hidden) {
        float scale = operation.scale.value() / 100.0F;
        float translate = operation.translate.value() / 100.0F;
        float rotation = operation.rotation.value() / 360.0F;
        PathUtils.applyTransform(transformedPath, scale, translate, rotation);
      }
    }
  }

  public ConfigOverrides(Object o) {
    this.target = o;
  }

  @Override
  public final void onLogEvent(String source, int type, Throwable throwable, byte[] data, Map map) {
    ((LogSink) target).record(source, type, throwable, data, map);
  }

  @Override
  public final Object loadOverrides() {
    Context context = (Context) target;
    Object object = Defaults.defaultValue;
    OverridesSource source;
    // The class lock makes concurrent first callers wait. Once a load succeeds,
    // OverridesCache.overrides is set and later calls return it without touching the file; if the
    // load throws, the slot stays null and the next call tries again.
    synchronized (OverridesCache.class) {
      source = OverridesCache.overrides;
      if (source == null) {
        String buildType = Build.TYPE;
        String buildTags = Build.TAGS;
        // overrides are only read on debuggable builds signed with dev or test keys
        if ((buildType.equals("eng") || buildType.equals("userdebug"))
            && (buildTags.contains("dev-keys") || buildTags.contains("test-keys"))) {
          UserManager userManager = UserManagerHolder.userManager;
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!context.isDeviceProtectedStorage())
              context = context.createDeviceProtectedStorageContext();
          }
          // StrictMode is relaxed for the disk read, and the finally block restores the caller's
          // policy even when parsing throws.
          StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
          try {
            StrictMode.allowThreadDiskWrites();
            File file;
            try {
              File directory = context.getDir("phenotype_hermetic", 0);
              file = new File(directory, "overrides.txt");
            } catch (RuntimeException e) {
              file = null;
            }
            if (file != null && file.exists()) source = new FileOverrides(file);
            else source = EmptyOverrides.INSTANCE;

            if (source.isAvailable()) {
              file = (File) source.getFile();
              try {
                BufferedReader bufferedReader =
                    new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                ParsedOverrides parsedOverrides;
                try {
                  NestedMap nestedMap = new NestedMap();
                  HashMap decodedValues = new HashMap();
                  while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) break;
                    // Each line must hold a package, a name and a value separated by spaces. The
                    // limit of 3 keeps any further spaces inside the value, and shorter lines are
                    // skipped. For example, "com.app my%20flag true" stores "my flag" = "true"
                    // under "com.app".
                    String[] parts = line.split(" ", 3);
                    if (parts.length != 3) continue;
                    String pkg = new String(parts[0]);
                    String name = Uri.decode(new String(parts[1]));
                    // Decoded values are memoised by their raw text so that repeated values are
                    // decoded once. Only results under 1024 chars, or ones where decoding returned
                    // the same string object, are cached, which keeps large values out of the map.
                    String value = (String) decodedValues.get(parts[2]);
                    if (value == null) {
                      String rawValue = new String(parts[2]);
                      value = Uri.decode(rawValue);
                      if (value.length() < 1024 || value == rawValue)
                        decodedValues.put(rawValue, value);
                    }
                    // A package's inner map is created the first time that package appears, so
                    // later lines for it add to the same map.
                    if (!nestedMap.containsKey(pkg)) {
                      nestedMap.put(pkg, new NestedMap());
                    }
                    ((NestedMap) nestedMap.getOrDefault(pkg, null)).put(name, value);
                  }
                  file.toString();
                  context.getPackageName();
                  parsedOverrides = new ParsedOverrides(nestedMap);
                } catch (Throwable throwable) {
                  // On failure the reader is closed, any close error is attached to the original
                  // throwable as suppressed, and the original is rethrown.
                  try {
                    bufferedReader.close();
                  } catch (Throwable closeError) {
                    // addSuppressed is looked up reflectively
                    try {
                      Method m = Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class);
                      m.invoke(throwable, closeError);
                    } catch (Exception ex) {
                    }
                  }
                  throw throwable;
                }
                bufferedReader.close();
                source = new FileOverrides(parsedOverrides);
              } catch (IOException ex) {
                throw new RuntimeException(ex);
              }
            } else source = EmptyOverrides.INSTANCE;
          } finally {
            StrictMode.setThreadPolicy(threadPolicy);
          }
        } else source = EmptyOverrides.INSTANCE;
        OverridesCache.overrides = source;
      }
    }
    return source;
  }

  public final ConfigStoreHandle getStore() {
    return ((FlagSource) target).getStoreHandle();
  }
}
