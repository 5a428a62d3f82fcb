/*
 * Gathers launch animation options and user-facing error display into single objects. The extra
 * method names and type aliases all route to the same implementations. So callers built against
 * ActivityOptionsHelper, ErrorHandler or UserMessages reach the same code.
 */
package app.core

import android.app.ActivityOptions
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import dralalio.launcher.R

/** The one launch-options helper; ActivityOptionsHelper names the same object. */
object LaunchOptions {
    /** Options that reveal the launched activity from [view]; null without a view. */
    @JvmStatic
    fun fromView(view: View?): Bundle? =
        view?.let { ActivityOptions.makeClipRevealAnimation(it, 0, 0, it.width, it.height).toBundle() }

    @JvmStatic
    fun defaultFor(context: Context): Bundle =
        ActivityOptions.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()

    /**
     * These are other names for fromView and defaultFor, with the same results.
     */
    @JvmStatic fun makeBundle(view: View?) = fromView(view)
    @JvmStatic fun defaultBundle(context: Context) = defaultFor(context)
    @JvmStatic fun defaultOptions(context: Context) = defaultFor(context)
}

typealias ActivityOptionsHelper = LaunchOptions

/** The one error display (also named ErrorHandler and UserMessages): a short toast, details to the log. */
object LaunchErrors {
    @JvmStatic
    fun showMessage(context: Context, resId: Int) = Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun showMessage(context: Context, text: CharSequence) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

    /**
     * Takes the not-available string, so a missing activity is shown without logging.
     */
    @JvmStatic fun showActivityNotFound(context: Context) = showMessage(context, R.string.error_app_not_available)

    @JvmStatic
    fun showError(context: Context, e: Throwable) {
        // Logs first, with the full stack, then shows only a generic message, so the user never
        // sees exception text.
        log(e)
        showMessage(context, R.string.error_unknown)
    }

    @JvmStatic fun showLaunchError(context: Context, e: Throwable) = showError(context, e)
    @JvmStatic fun showLaunchFailed(context: Context, e: Throwable) = showError(context, e)
    /**
     * Logs under the tag "LaunchErrors" with the throwable attached, keeping its stack trace.
     */
    @JvmStatic fun log(e: Throwable) { Log.e("LaunchErrors", e.toString(), e) }
}

typealias ErrorHandler = LaunchErrors
typealias UserMessages = LaunchErrors

/** LauncherUtils.screenBounds for Java callers. */
object ViewBounds {
    /**
     * Delegates to LauncherUtils.viewBounds.
     */
    @JvmStatic fun getScreenBounds(view: View): Rect = LauncherUtils.viewBounds(view)
}
