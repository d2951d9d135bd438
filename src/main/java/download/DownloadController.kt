package download

import android.app.DownloadManager
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import java.io.FileNotFoundException

/**
 * Downloads request.url through android.app.DownloadManager and tells listener how it goes.
 */
class DownloadController(
    context: Context,
    private val request: DownloadRequest,
    private val listener: Callback
) {

    interface Callback {
        fun setProgress(progress: Int)
        fun onError(e: DownloadException)
        fun onComplete(uri: Uri)
    }

    private val appContext: Context = context.applicationContext
    private var downloadId = -1L

    /**
     * What DownloadProgressObserver reports to: the final status goes into t_download, then to the listener.
     */
    val callback: Callback = object : Callback {
        override fun setProgress(progress: Int) {
            listener.setProgress(progress)
        }

        override fun onError(e: DownloadException) {
            recordStatus(DownloadManager.STATUS_FAILED)
            listener.onError(e)
        }

        override fun onComplete(uri: Uri) {
            recordStatus(DownloadManager.STATUS_SUCCESSFUL)
            listener.onComplete(uri)
        }
    }

    fun start() {
        if (!request.isIgnoreLocal) {
            val local = findLocalFile()
            if (local != null) {
                listener.onComplete(local)
                return
            }
        }
        val dmRequest = DownloadManager.Request(Uri.parse(request.url))
            .setTitle(request.fileName)
            .setMimeType(request.mimeType)
            .setNotificationVisibility(
                if (request.isVisible) DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                else DownloadManager.Request.VISIBILITY_HIDDEN
            )
        request.extras?.forEach { (name, value) -> dmRequest.addRequestHeader(name.toString(), value.toString()) }
        val downloadManager = appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadId = downloadManager.enqueue(dmRequest)

        val values = ContentValues()
        values.put("id", downloadId)
        values.put("url", request.url)
        values.put("fileName", request.fileName)
        values.put("dest_uri", request.destUri)
        values.put("ignore_local", request.isIgnoreLocal)
        values.put("need_install", request.isNeedInstall)
        values.put("notifier_visibility", request.notifierVisibility)
        values.put("notifier_title", request.notifierTitle)
        values.put("notifier_content", request.notifierContent)
        values.put("status", DownloadManager.STATUS_PENDING)
        // Ids restart when DownloadManager's own data is cleared: the new download replaces the old row.
        DownloadDbManager.getDbHelper(appContext).writableDatabase
            .insertWithOnConflict("t_download", null, values, SQLiteDatabase.CONFLICT_REPLACE)

        appContext.contentResolver.registerContentObserver(
            ContentUris.withAppendedId(DOWNLOADS_URI, downloadId), false,
            DownloadProgressObserver(appContext, downloadId, this)
        )
    }

    private fun recordStatus(status: Int) {
        val values = ContentValues()
        values.put("status", status)
        DownloadInfoLoader(appContext).load(downloadId)?.let { values.put("totalBytes", it.totalBytes) }
        DownloadDbManager.getDbHelper(appContext).writableDatabase
            .update("t_download", values, "id = ?", arrayOf(downloadId.toString()))
    }

    /**
     * The file of the latest finished download of the same url, when it can still be opened.
     */
    private fun findLocalFile(): Uri? {
        val id = DownloadDbManager.getDbHelper(appContext).readableDatabase.query(
            "t_download", arrayOf("id"), "url = ? AND status = ?",
            arrayOf(request.url, DownloadManager.STATUS_SUCCESSFUL.toString()),
            null, null, "id DESC", "1"
        ).use { if (it.moveToFirst()) it.getLong(0) else return null }
        val uri = DownloadInfoLoader(appContext).load(id)?.uri ?: return null
        return try {
            appContext.contentResolver.openInputStream(uri)?.use { uri }
        } catch (e: FileNotFoundException) {
            null
        }
    }

    companion object {
        private val DOWNLOADS_URI: Uri = Uri.parse("content://downloads/my_downloads")
    }
}
