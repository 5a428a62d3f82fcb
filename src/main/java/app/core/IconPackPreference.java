/*
 * Offers "none" plus every app that answers the icon pack intent as a dialog choice. It keeps the
 * chosen item in memory and writes it to IconPackManager only on persistSelection. installed()
 * scans the package manager and feeds the constructor, which builds the item list and a
 * package-name index. resetSelection reloads the choice from the manager's current key.
 */
package app.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import de.Maxr1998.modernpreferences.preferences.choice.SelectionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The icon pack setting: a choice of the installed icon packs and none, committed into the manager. */
public final class IconPackPreference extends AbstractChoiceDialogPreference {
    /** An icon pack declares an activity for this action. */
    public static final String ACTION_ICON_PACK = "org.adw.launcher.THEMES";
    /**
     * The key of the "none" item. It is placed first, so it is the fallback in resetSelection.
     */
    private static final String NONE = "";

    private final IconPackManager manager;
    /**
     * Indexed by package name; if two entries share a package, the later one wins.
     */
    private final Map<String, IconPackInfo> packs = new HashMap<>();
    private SelectionItem selected;

    public IconPackPreference(IconPackManager manager, List<IconPackInfo> installed, CharSequence none) {
        super("icon_pack", items(installed, none), false);
        this.manager = manager;
        // The index must be filled before resetSelection, although resetSelection itself reads
        // only the items and the manager.
        for (IconPackInfo info : installed) packs.put(info.packageName, info);
        resetSelection();
    }

    private static List<SelectionItem> items(List<IconPackInfo> installed, CharSequence none) {
        List<SelectionItem> items = new ArrayList<>();
        items.add(new SelectionItem(NONE, none, null));
        // One item per resolved activity, so a package declaring the action twice is listed twice.
        for (IconPackInfo info : installed) items.add(new SelectionItem(info.packageName, info.label, null));
        return items;
    }

    /** The installed icon packs, each with its label and version. */
    public static List<IconPackInfo> installed(PackageManager pm) {
        List<IconPackInfo> packs = new ArrayList<>();
        // Only activities handling ACTION_ICON_PACK count. A pack that is installed but has no
        // such activity is not found.
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(ACTION_ICON_PACK), 0)) {
            String packageName = info.activityInfo.packageName;
            long version;
            try {
                version = pm.getPackageInfo(packageName, 0).getLongVersionCode();
            } catch (PackageManager.NameNotFoundException e) {
                // The package can vanish between the query and this lookup, so it is still listed,
                // with version 0.
                version = 0;
            }
            packs.add(new IconPackInfo(packageName, String.valueOf(info.loadLabel(pm)), version));
        }
        return packs;
    }

    public void select$modernandroidpreferences(SelectionItem item) {
        selected = item;
    }

    @Override
    public boolean isSelected(SelectionItem item) {
        // selected is set in the constructor and never set to null here, so comparing by key is
        // enough.
        return item.getKey().equals(selected.getKey());
    }

    /** Back to the chosen pack (none when the chosen one is not installed). */
    @Override
    protected void resetSelection() {
        String key = manager.getKey();
        selected = getItems().get(0);
        // Every item is scanned and the last match wins. With no match, such as a pack that was
        // uninstalled, selected stays at index 0, the none item.
        for (SelectionItem item : getItems()) if (item.getKey().equals(key)) selected = item;
    }

    @Override
    public void persistSelection() {
        // packs holds only installed packages. The none item's key is not among them, so choosing
        // none hands the manager null.
        manager.setIconPack(packs.get(selected.getKey()), false);
    }
}
