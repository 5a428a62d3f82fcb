package app.core;

import de.Maxr1998.modernpreferences.preferences.choice.SelectionItem;

import java.util.List;

/** The library's choice dialog preference with its selection commit callable from the dialog's listener. */
public abstract class AbstractChoiceDialogPreference extends de.Maxr1998.modernpreferences.preferences.choice.AbstractChoiceDialogPreference {
    public AbstractChoiceDialogPreference(String key, List<SelectionItem> items, boolean allowMultiSelect) {
        super(key, items, allowMultiSelect);
    }

    @Override
    public abstract void persistSelection();
}
