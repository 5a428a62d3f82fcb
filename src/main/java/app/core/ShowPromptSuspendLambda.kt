/*
 * Shows a prompt through the given PageLoader with a fixed block icon, callable as an invoke
 * extension on PromoListView.
 */
package app.core

import android.content.Context
import dralalio.launcher.R

class ShowPromptSuspendLambda (
    private val promptDispatcher: PageLoader,
) {

    @Suppress("UNCHECKED_CAST")
    internal suspend operator fun PromoListView<*>.invoke(context: Context): Any {

        return promptDispatcher.showPrompt(context, R.drawable.ic_block_white_24dp)
    }

}
