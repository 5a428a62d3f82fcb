/*
 * Click listener for a choice dialog: on any button click it saves the preference's current
 * selection, then asks the preference to rebind.
 */
package app.core;

import android.content.DialogInterface;

public final class ChoiceDialogClickListener implements DialogInterface.OnClickListener {
    public final AbstractChoiceDialogPreference preference;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The selection is saved before the rebind, so the refreshed view shows the saved choice.
        AbstractChoiceDialogPreference preference = this.preference;
        preference.persistSelection();
        preference.requestRebind();
    }

    public ChoiceDialogClickListener(AbstractChoiceDialogPreference preference) {
        this.preference = preference;
    }
}
