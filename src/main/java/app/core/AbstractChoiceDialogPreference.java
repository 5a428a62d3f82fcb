/*
 * Wraps the library's choice dialog so that its positive button is rebuilt. createDialog relies on
 * the library returning an AlertDialog, since it casts to one. It then replaces the positive
 * button with one labelled by the platform's OK string. Clicks on that button reach a
 * ChoiceDialogClickListener holding this preference, and subclasses supply persistSelection.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.Maxr1998.modernpreferences.preferences.choice.SelectionItem;

import java.util.List;

/** The library's choice dialog preference; its dialog's OK button commits through ChoiceDialogClickListener. */
public abstract class AbstractChoiceDialogPreference extends de.Maxr1998.modernpreferences.preferences.choice.AbstractChoiceDialogPreference {
    public AbstractChoiceDialogPreference(String key, List<SelectionItem> items, boolean allowMultiSelect) {
        super(key, items, allowMultiSelect);
    }

    @Override
    public abstract void persistSelection();

    @Override
    public Dialog createDialog(Context context) {
        AlertDialog dialog = (AlertDialog) super.createDialog(context);
        // Setting BUTTON_POSITIVE again replaces the button the library configured, so the new
        // listener is the one that runs.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(android.R.string.ok), new ChoiceDialogClickListener(this));
        return dialog;
    }
}
