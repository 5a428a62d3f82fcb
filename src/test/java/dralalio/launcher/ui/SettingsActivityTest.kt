/*
 * Drives SettingsActivity under Robolectric row by row and checks what each row does: the
 * preferences it writes, the objects it changes in the app's Koin root scope, the activities it
 * starts, its dialogs, toasts and Analytics log lines. The screen is opened the way a user reaches
 * it, from the home screen's fab. It is built lazily, so a test can seed preferences first. Rows
 * that call the backend point ServerApi at a local BackendServer and poll the main looper until
 * the answer lands.
 */
package dralalio.launcher.ui

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.core.*
import dralalio.launcher.R
import dralalio.launcher.purchase.ui.PurchaseProActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubs.BackendServer

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The running app's root Koin scope; tests resolve preferences, the icon pack manager and
     * ServerApi from it to seed or inspect what the screen works with.
     */
    private val root = RuntimeSupport.globalKoin.scopeRegistry.rootScope
    private val prefs: SharedPreferences = root.get()

    /** The settings, opened from the home screen's fab. */
    private val settings by lazy {
        // The fab click queues an intent, and started() takes it, so SettingsActivity is built
        // from the very intent the home screen sent. Being lazy, this runs on a test's first row()
        // or click(), after any preferences the test wrote beforehand.
        Robolectric.buildActivity(HomeActivity::class.java).setup().get().fab.performClick()
        Robolectric.buildActivity(SettingsActivity::class.java, started()).setup().get()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next activity
     * started, and null once none is left.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity
    /**
     * Idling the main looper runs whatever the screen posted before the caller reads the view; the
     * !! fails the test at once when the id is not in the layout.
     */
    private fun <T : View> row(id: Int): T = settings.findViewById<T>(id)!!.also { shadowOf(Looper.getMainLooper()).idle() }
    /**
     * The idle after the click lets listeners finish posted work, such as showing a dialog or
     * starting an activity, before the test looks.
     */
    private fun click(id: Int) = row<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Yields the view first and then each child's subtree in child order, depth first, walked only
     * as the caller consumes the sequence.
     */
    private fun descendants(v: View): Sequence<View> =
        sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { descendants(g.getChildAt(it)) } } ?: emptySequence())

    private fun clickDialogButton(which: Int) {
        dialog().getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun theIconPackRowChoosesAnInstalledPackOrNone() {
        val pack = ComponentName("pack.one", "pack.one.Icons")
        // An installed activity labelled Pack One that answers ACTION_ICON_PACK gives the chooser
        // one pack to offer, so the package manager shadow registers both the activity and its
        // filter.
        shadowOf(app.packageManager).addActivityIfNotPresent(pack).nonLocalizedLabel = "Pack One"
        shadowOf(app.packageManager).addIntentFilterForActivity(pack, IntentFilter(IconPackPreference.ACTION_ICON_PACK))
        assertEquals("None", row<TextView>(R.id.settings_icon_pack_summary).text)
        click(R.id.settings_icon_pack)
        val choices = descendants(dialog().window!!.decorView).filterIsInstance<RecyclerView>().single()
        // The test expects Pack One at position 1, with one entry ahead of it; the choice is
        // confirmed with the positive button.
        choices.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("pack.one", root.get<IconPackManager>().key)
        assertEquals("Pack One", row<TextView>(R.id.settings_icon_pack_summary).text)
    }

    @Test fun theIconPackSearchRowOpensTheStoreSearch() {
        click(R.id.settings_icon_pack_search)
        assertEquals("market://search?q=Icon%20pack&c=apps", started().dataString)
    }

    @Test fun theDotsSwitchAsksForListenerAccessAndTheBadgeRowOpensItsSettings() {
        // The first tap turns dots on before the listener-access dialog is answered; the dialog's
        // positive button then opens the listener detail settings.
        click(R.id.settings_dots)
        assertTrue(root.get<ViewModelD>().readDotsPreference())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_DETAIL_SETTINGS, started().action)
        // Two more taps switch dots off and on again, so the dialog is shown again; its neutral
        // button is checked through the Analytics line it logs.
        click(R.id.settings_dots)
        click(R.id.settings_dots)
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL)
        assertEquals("notif_dialog_neutral", ShadowLog.getLogsForTag("Analytics").last().msg)
        click(R.id.settings_badges)
        assertEquals("android.settings.NOTIFICATION_SETTINGS", started().action)
    }

    @Test fun theBatchingSwitchesSetTheirPreferences() {
        click(R.id.settings_batching)
        click(R.id.settings_batch_silent)
        // Both keys are read with false as the fallback, so true proves that each click stored its
        // switch as on.
        assertEquals(listOf(true, true), listOf(SettingsActivity.KEY_BATCHING, SettingsActivity.KEY_BATCH_SILENT).map { prefs.getBoolean(it, false) })
    }

    @Test fun theLockScreenActionSwitchShowsItsPreferenceAndSwitchesItOff() {
        // Committed before the first row() call, so the lazily built screen reads true when it
        // binds the switch.
        prefs.edit().putBoolean(SettingsActivity.KEY_LOCK_SCREEN_ACTION, true).commit()
        assertTrue(row<CompoundButton>(R.id.settings_lock_screen_action).isChecked)
        click(R.id.settings_lock_screen_action)
        // Read with true as the fallback, so only a stored false passes.
        assertFalse(prefs.getBoolean(SettingsActivity.KEY_LOCK_SCREEN_ACTION, true))
    }

    @Test fun aPlaceSearchedInTheWeatherRowIsStoredAndShown() = BackendServer().use { server ->
        root.get<ServerApi>().baseUrl = server.baseUrl
        val input = descendants(row(R.id.settings_weather)).filterIsInstance<EditText>().single()
        // The spaces around tokyo show that the app trims the query: the server records the raw
        // parameter, and it arrives as tokyo.
        input.setText(" tokyo ")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Polls up to 2000 times at 10 ms, about 20 s, and idles the main looper on each pass so
        // the answer's callback can store the place. Once the key exists, return@repeat ends only
        // that pass, and the remaining passes return at once without sleeping.
        repeat(2000) { if (prefs.contains(WeatherLocationInput.KEY)) return@repeat; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals("Tokyo, Japan", row<TextView>(R.id.settings_weather_place).text)
        // Tokyo's latitude of 35.68 is stored as a float under KEY plus .LATITUDE, hence the 0.001
        // tolerance.
        assertEquals(35.68f, prefs.getFloat(WeatherLocationInput.KEY + ".LATITUDE", 0f), 0.001f)
        assertEquals("tokyo", server.calls.single { it.path == "/weather/locations" }.query["query"])
    }

    @Test fun theSupportRowWritesAMailToSupport() {
        click(R.id.settings_support)
        val mail = started()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertArrayEquals(arrayOf(app.getString(R.string.support_mail_address)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    @Test fun theProButtonOpensThePurchaseScreenWhoseButtonsCheckOutRestoreAndManage() = BackendServer().use { server ->
        root.get<ServerApi>().baseUrl = server.baseUrl
        assertEquals("Unlock with Pro", row<Button>(R.id.settings_pro).text)
        click(R.id.settings_pro)
        assertEquals("pro_activity_open_from_settings", ShadowLog.getLogsForTag("Analytics").last().msg)
        // Built from the intent the Pro button started, so the purchase screen gets whatever
        // extras settings sent.
        val purchase = Robolectric.buildActivity(PurchaseProActivity::class.java, started()).setup().get()
        fun press(id: Int) { purchase.findViewById<View>(id)!!.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals("Upgrade to Pro", purchase.findViewById<TextView>(R.id.purchase_title)!!.text)
        press(R.id.purchase_lifetime)
        // Sleeps 10 ms and idles the main looper up to 2000 times until value() is non-null, then
        // returns that value. If about 20 s pass with no value, firstNotNullOf throws
        // NoSuchElementException and the test fails.
        fun <T : Any> awaited(value: () -> T?) = (1..2000).firstNotNullOf { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); value() }
        // The checkout link has no ?session suffix, which means the request carried no X-Session
        // header; the server's route turns LIFETIME into /pay/lifetime.
        assertEquals("https://checkout.backend.example/pay/lifetime", awaited { shadowOf(app).nextStartedActivity }.dataString)
        press(R.id.purchase_restore)
        assertEquals("No purchases to restore", awaited { ShadowToast.getTextOfLatestToast() })
        server.close()
        press(R.id.purchase_yearly)
        // The latest toast still reads the restore message until a new one appears, so takeIf
        // keeps the wait going until the connection error replaces it.
        assertEquals("Could not connect to the server", awaited { ShadowToast.getTextOfLatestToast().takeIf { it != "No purchases to restore" } })
        press(R.id.purchase_manage)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
