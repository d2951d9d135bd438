/*
 * An error that carries a numeric code and an optional sub-code; its companion holds the notifier
 * failure codes.
 */
package download

/**
 * 下载错误代码
 */
class DownloadException(
    val code:Int,
    errMsg:String,
    val subCode:Int=0
):Exception(errMsg){
    companion object {
        const val NOTIFIER_FAILED = 3
        const val NOTIFIER_FAILED_MISSING_URI = 4
    }

}
