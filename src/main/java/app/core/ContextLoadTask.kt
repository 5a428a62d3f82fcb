/*
 * Exposes page loading as a callable suspend task, passing the base URL from settings on each
 * call.
 */
package app.core

import android.content.Context

class ContextLoadTask(
    private val loader: PageLoader,
    private val settings: AppSettings,
) {
    suspend operator fun invoke(appContext: Context): LoadResult = loader.load(appContext, settings.baseUrl)
}
