/*
 * Each click launches a coroutine in the given scope that runs the use case on the inherited item
 * with the stored params.
 */
package app.core

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 点击时在 scope 中启动协程，调用 UseCase
class ClickLaunchHandler(
    item: ItemData,
    val scope: CoroutineScope,
    val useCase: UseCase,
    val params: RequestParams,
    parentJob: ParentJob
) : BaseCoroutine(0, item, 0L, parentJob, 4) {

    /**
     * Returns without waiting for the use case, and the event, source and view are ignored.
     */
    override fun onClick(event: ClickEvent, source: ClickSource, v: View?) {
        // scope.launch 启动协程执行 UseCase.run，item 取自基类
        scope.launch {
            // Exceptions thrown here go to the scope's job or handler, not back to onClick.
            useCase.run(item, params)
        }
    }
}
