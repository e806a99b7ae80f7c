package com.alrero.app.ui.activities.code_scanner

import com.alrero.app.ui.base.BasePresenter
import app.ui.map.MapContract
import app.ui.map.MapView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CodeScannerPresenter<V : MapView>: BasePresenter<V>(), MapContract<V> {

    private var job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Each call starts a separate timer; earlier timers are not reset, so the first one still
     * ends the scan.
     */
    override fun startScanTimeout() {
        scope.launch {
            withContext(Dispatchers.Default) {
                // ending the scan in 2 minutes
                delay(120000)
                withContext(Dispatchers.Main) {
                    // ending the scan on UI Thread
                    mvpView.onScanTimeout()
                }
            }
        }
    }

    /**
     * Cancelling the job also cancels the scope for good, so timeouts started after this never
     * run.
     */
    override fun clear() {
        // cancelling background job
        job.cancel()
    }
}
