/*
 * Builds the settings screen from views in the layout. Each clickable row gets a handler, each
 * switch writes its preference, and every row that shows a value adds a lambda to shows.
 * showValues runs all of them once after setup, again on every shared-preference change, and after
 * the delay that refresh is given, so the screen follows changes made elsewhere. Services and
 * preferences come from Koin's root scope.
 */
package dralalio.launcher.ui

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.core.*
import app.core.LauncherUtils.Companion.scope
import app.core.LauncherUtils.Companion.sendSupportEmailIfPossible
import dralalio.launcher.R

/**
 * The settings that the home screen's fab opens: the icon pack, notification dots, batching, the lock-screen action,
 * the weather location, the support mail and Pro. Each row shows its current value where it has one.
 */
class SettingsActivity : AppCompatActivity(), SettingsScreen, KoinAware {
    /**
     * A getter, so each use reads the root scope anew.
     */
    private val root get() = getKoin().scopeRegistry.rootScope
    private lateinit var prefs: SharedPreferences
    private lateinit var dots: ViewModelD
    /** Each row's display of its current value. */
    private val shows = ArrayList<() -> Unit>()
    /**
     * Held in a field because SharedPreferences keeps its change listeners only weakly. It is
     * registered after every row exists and removed in onDestroy.
     */
    private val changed = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> showValues() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        prefs = root.get()
        val iconPacks = root.get<IconPackManager>()
        dots = root.get()
        val iconPack = findViewById<TextView>(R.id.settings_icon_pack_summary)!!
        shows += { iconPack.text = iconPacks.description }
        row(R.id.settings_icon_pack) {
            IconPackPreference(iconPacks, IconPackPreference.installed(packageManager), getString(R.string.icon_pack_none)).createDialog(this).show()
        }
        row(R.id.settings_icon_pack_search) { OpenIconPackSearchAction(null).invoke(ContextScope(this), it, null) }
        // Turning dots on without listener access asks for that access right after the choice is
        // stored.
        switch(R.id.settings_dots, dots::readDotsPreference) { on ->
            dots.setDotsEnabled(this, on)
            if (on && !dots.isListenerEnabled()) askForListenerAccess()
        }
        row(R.id.settings_badges) { dots.openBadgeSettings(it) }
        // Both switches read their key with false as the default and write the user's choice
        // straight back.
        for ((id, key) in listOf(R.id.settings_batching to KEY_BATCHING, R.id.settings_batch_silent to KEY_BATCH_SILENT))
            switch(id, { prefs.getBoolean(key, false) }) { PreferenceHelper.putBoolean(prefs, key, it) }
        // Switching on stores true directly; switching off is left to LockScreenActionLambda, with
        // a service from the root scope.
        switch(R.id.settings_lock_screen_action, { prefs.getBoolean(KEY_LOCK_SCREEN_ACTION, false) }) { on ->
            if (on) PreferenceHelper.putBoolean(prefs, KEY_LOCK_SCREEN_ACTION, true)
            else LockScreenActionLambda(root.get(), null).invoke(null, null, null)
        }
        val place = findViewById<TextView>(R.id.settings_weather_place)!!
        // Shows the stored place; when none is stored the text is null and so empty.
        shows += { place.text = prefs.getString(WeatherLocationInput.KEY, null) }
        findViewById<ViewGroup>(R.id.settings_weather)!!.addView(WeatherLocationInput(this, root.get(), prefs, scope).layout)
        row(R.id.settings_support) { sendSupportEmailIfPossible(getString(R.string.app_name), null, it) }
        val purchase = root.get<PurchaseOffersApi>().buildPurchaseButton(false, ProOpenSource.FROM_SETTINGS)
        findViewById<Button>(R.id.settings_pro)!!.apply {
            // A missing line is dropped: only a primary text gives that one line, and both texts
            // give two lines.
            text = listOfNotNull(purchase.primaryText, purchase.secondaryText).joinToString("\n")
            setOnClickListener { purchase.onClick.onClick(it) }
        }
        prefs.registerOnSharedPreferenceChangeListener(changed)
        showValues()
    }

    override fun onDestroy() {
        prefs.unregisterOnSharedPreferenceChangeListener(changed)
        super.onDestroy()
    }

    private fun row(id: Int, onClick: (View) -> Unit) = findViewById<View>(id)!!.setOnClickListener(onClick)

    /** A switch showing [value]; a change by the user goes to [onChange]. */
    private fun switch(id: Int, value: () -> Boolean, onChange: (Boolean) -> Unit) {
        val button = findViewById<CompoundButton>(id)!!
        // Compares with the stored value, so setting the switch to the stored value in showValues
        // writes nothing. Stored false, the user checks it, on differs and onChange(true) runs.
        // The later showValues sets true, which equals the stored value, and is skipped.
        button.setOnCheckedChangeListener { _, on -> if (on != value()) onChange(on) }
        shows += { button.isChecked = value() }
    }

    /** Dots without listener access: the listener settings screen, or not now. */
    private fun askForListenerAccess() {
        AlertDialog.Builder(this).setMessage(R.string.dialog_notification_access)
            .setPositiveButton(R.string.button_open_settings) { _, _ -> dots.openListenerSettings() }
            .setNeutralButton(R.string.button_not_now) { _, _ ->
                val events = object : EventLogger {
                    // Adapts the dialog's logger to Analytics. The bundle must hold an "event"
                    // string, or the !! throws.
                    override fun logEvent(bundle: Bundle?) = root.get<Analytics>().logEvent(bundle!!.getString("event")!!)
                }
                LogNeutralNotifAction(NotifDialogState(events), null).invoke(null, null, null)
            }
            .show()
    }

    private fun showValues() = shows.forEach { it() }

    override fun refresh(animate: Boolean, delayMillis: Long) {
        // Posted on the decor view, so the values are shown on the main thread after delayMillis.
        window.decorView.postDelayed(::showValues, delayMillis)
    }

    companion object {
        const val KEY_BATCHING = "dralalio.launcher.key.NOTIFICATION_BATCHING_ENABLED"
        const val KEY_BATCH_SILENT = "dralalio.launcher.key.BATCH_SILENT_NOTIFICATIONS"
        const val KEY_LOCK_SCREEN_ACTION = "dralalio.launcher.key.LOCK_SCREEN_ACTION_ENABLED"
    }
}
