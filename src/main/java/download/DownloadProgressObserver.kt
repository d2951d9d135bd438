/*
 * Reacts to content changes for one DownloadManager job. It loads a snapshot on the single
 * executor thread, then posts progress and the final state to the controller's callback on the
 * main thread. On failure or success the observer unregisters itself, so it ignores any later
 * changes. Other statuses only update progress.
 */
package download

import android.app.DownloadManager
import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import elnolin.rest.phone.tdfwidgetmodule.R
import utils.ProgressUtils

//@property downloader  文件下载者
//@property downloadId  下载任务Id
class DownloadProgressObserver(
    context: Context,
    private val downloadId:Long,
    private var downloader:DownloadController // 下载管理服务
) : ContentObserver(null) {

    /**
     * Uses the application context so that the passed context, which could be an activity, is not
     * kept.
     */
    private val appContext: Context = context.applicationContext

    private val mainHandler : Handler by lazy {  Handler(Looper.getMainLooper()) }

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        // With a null handler, onChange runs on whichever thread delivers the change, so the work
        // is handed to the ordered executor.
        DownloadExecutor.execute( Runnable { checkProgress(this) } )
    }

    //进度检查
    private fun checkProgress(observer:DownloadProgressObserver) {
        // A null snapshot ends the check silently, and nothing is reported.
        val snapshot = DownloadInfoLoader(observer.appContext).load(observer.downloadId) ?: return
        observer.mainHandler.post(Runnable { applyProgress(observer, snapshot) })
    }

    private fun applyProgress(observer:DownloadProgressObserver, snapshot:DownloadInfoSnapshot){
        // Progress is set before the status check, so a finished download reports its final byte
        // count first.
        observer.downloader.callback.setProgress( ProgressUtils.calculateProgress(snapshot.currentBytes, snapshot.totalBytes))
        when(snapshot.status){
            DownloadManager.STATUS_FAILED -> {
                observer.appContext.contentResolver.unregisterContentObserver(observer)
                observer.downloader.callback.onError(
                    DownloadException(
                        DownloadException.NOTIFIER_FAILED,
                        observer.appContext.getString(R.string.notifier_failed, snapshot.fileName ?: "-")
                    )
                )
            }
            DownloadManager.STATUS_SUCCESSFUL -> {
                observer.appContext.contentResolver.unregisterContentObserver(observer)
                val uri = snapshot.uri
                if (uri == null){
                    observer.downloader.callback.onError(
                        DownloadException(
                            DownloadException.NOTIFIER_FAILED_MISSING_URI,
                            observer.appContext.getString(R.string.notifier_failed_missing_uri)
                        )
                    )
                }else{
                    observer.downloader.callback.onComplete(uri)
                }
            }

        }
    }

}
