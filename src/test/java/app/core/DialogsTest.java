/*
 * Checks three dialog-related paths against a HomeActivity built fresh for each test: a message
 * dialog shown through the MessageController, a choice preference whose dialog commits a
 * selection, and the support-mail helper. The persisted and rebound counters are fields so that
 * the anonymous preference and the adapter observer can increment them. Results are read from
 * Robolectric's record of dialogs, started activities and toasts.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import de.Maxr1998.modernpreferences.PreferenceScreen;
import de.Maxr1998.modernpreferences.PreferencesAdapter;
import de.Maxr1998.modernpreferences.preferences.choice.SelectionItem;
import dralalio.launcher.R;
import dralalio.launcher.ui.HomeActivity;
import java.util.Collections;
import kotlin.jvm.internal.Reflection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Built in the field initializer, so each test method gets its own set-up activity to host
     * dialogs and resolve strings.
     */
    private final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    private int persisted, rebound;

    @Test
    public void theSecretCommandErrorDialogCarriesTheDetailsInItsMessage() {
        // From Java, lookup goes through the Koin root scope with a Kotlin class reference and no
        // qualifier or parameters.
        MessageController messages = (MessageController) KoinAware.DefaultImpls.getKoin().scopeRegistry.rootScope
                .resolve(null, Reflection.getOrCreateKotlinClass(MessageController.class), null);
        // The assertion below expects the detail text to appear in the dialog message after a
        // fixed lead-in.
        messages.show(new SecretCommandErrorDialog("exit code 3"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The command failed: exit code 3", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(home.getString(R.string.button_okay), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void aClickInTheChoiceDialogCommitsTheSelectionAndRebinds() {
        // Only persistSelection counts anything. The other overrides do nothing, so a click's only
        // visible effects are the commit and the rebind.
        AbstractChoiceDialogPreference preference = new AbstractChoiceDialogPreference("choice",
                Collections.singletonList(new SelectionItem("a", "A", null)), false) {
            @Override public void persistSelection() { persisted++; }
            @Override protected void resetSelection() {}
            @Override public boolean isSelected(SelectionItem item) { return false; }
            // The dollar-suffixed name is how Kotlin exposes an internal member to Java, so this
            // method only takes effect under that exact name.
            public void select$modernandroidpreferences(SelectionItem item) {}
        };
        PreferenceScreen.Builder builder = new PreferenceScreen.Builder(home);
        builder.addPreferenceItem(preference);
        // The adapter gives the preference something to notify, and the observer counts each
        // item-range change it reports.
        PreferencesAdapter adapter = new PreferencesAdapter(builder.build());
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeChanged(int start, int count) { rebound++; }
        });
        AlertDialog dialog = (AlertDialog) preference.createDialog(home);
        dialog.show();
        // One positive click must persist exactly once and cause exactly one item-range change.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, persisted);
        assertEquals(1, rebound);
    }

    @Test
    public void theSupportMailCarriesAddressSubjectAndTextAndWithoutAMailAppAMessageShows() {
        // Only the SENDTO intent's data, recipient, subject and text are checked.
        LauncherUtils.Companion.sendSupportEmailIfPossible(home, "Help", "It broke", null);
        Intent mail = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[] {home.getString(R.string.support_mail_address)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It broke", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        // With activity checking on, the shadow refuses intents that no activity resolves. The
        // second send therefore finds no mail app and shows the not-available toast instead.
        shadowOf(home.getApplication()).checkActivities(true);
        LauncherUtils.Companion.sendSupportEmailIfPossible(home, "Help", "It broke", null);
        assertEquals(home.getString(R.string.error_app_not_available), ShadowToast.getTextOfLatestToast());
    }
}
