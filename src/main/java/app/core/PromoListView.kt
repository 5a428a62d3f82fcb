/*
 * Builds a promo list screen on BaseListView, wiring an ItemsPager adapter to the recycler and an
 * optional icon to the small image view. The pager's item callback copies delivered items into the
 * model and, when autoRefresh is set, launches pollLoop in the view's scope. When the configured
 * items hold a non-refreshing Loading entry, the view shows a refresh state, waits 150 ms and then
 * calls loadItems. The loadStarted flag is shared between the item callback and the polling
 * launch.
 */
package app.core

import android.widget.ImageView
import androidx.core.view.isGone
import dralalio.launcher.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal open class PromoListView<ItemId : Any>(
    host: Host,
    model: PromoListModel<ItemId>,
    settings: Requests.RequestBuilder,
    private val config: PromoListModel.Config<ItemId>,
) : BaseListView<PromoListModel<ItemId>>(
    host = host,
    model = model,
    settings = settings,
    onStartLoaded = config.onLoaded,
    onEmpty = config.onEmpty,
) {
    /**
     * Stays false unless autoRefresh is on. Once set, later item deliveries no longer update the
     * model and no second poll loop is launched.
     */
    private var loadStarted = false
    private val adapterLazy = lazy { ItemsFactory<ItemId>(config.decoder) }
    val adapter: ItemsPager<ItemId>

    init {
        val imageView = rootView.findViewById<ImageView>(R.id.small_image_view)!!

        adapter = ItemsPager(
            this,
            config.items,
            {
                reloadItems()
            },
            { items ->
                if (!loadStarted) {
                    model.items = PromoListModel.createItems(items)
                    if (!model.loaded) {
                        model.loaded = true
                    }
                    if (config.autoRefresh) {
                        loadStarted = true
                        scope.launch {
                            pollLoop()
                        }
                    }
                }
            },
            scope,
        )

        val drawable = config.icon
        val hasIcon = drawable != null
        // The image view is hidden when config.icon is null, and the tint is cleared unless
        // keepTint asks to keep it.
        imageView.isGone = !hasIcon
        if (drawable != null) {
            if (!config.keepTint) {
                imageView.imageTintList = null
            }
            imageView.setImageDrawable(drawable)
        }

        recycler.adapter = adapter

        // Only an initial Loading entry that is not already refreshing triggers the delayed first
        // load, so the loading state shows for at least 150 ms.
        if (config.items.any { it is ItemsPager.Loading && !it.refreshing }) {
            refreshing = true
            adapter.setState(1)
            scope.launch {
                delay(150)
                refreshing = false
                adapter.setState(2)
                loadItems(config.refreshEnabled)
            }
        }
    }

    final override fun isRefreshEnabled() = config.refreshEnabled

    final override fun onRefresh() {
        super.onRefresh()
        // The adapter's state is changed only after the base class has handled the refresh.
        adapter.setState(3)
    }

    companion object
}
