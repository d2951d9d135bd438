package download

import android.net.Uri

/**
 * One reading of a download's row in DownloadManager.
 */
class DownloadInfoSnapshot(
    val status: Int,
    val currentBytes: Long,
    val totalBytes: Long,
    val fileName: String?, // the download's title
    val uri: Uri? // the local file, only once the download has succeeded
)
