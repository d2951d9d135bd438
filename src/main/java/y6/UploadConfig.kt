package y6

/**
 * Upload settings the app sets.
 */
object UploadConfig {

    @Volatile
    private var endService = false

    /**
     * Where LogWriter posts the log files, e.g. "http://127.0.0.1:8080/logs" for the log service
     * stand-in in stubs/logservice. While it is null nothing is sent and the files are kept.
     */
    @JvmStatic
    @Volatile
    var logServiceUrl: String? = null

    /** Whether UploadService stops after the file it is sending instead of waiting for the next. */
    @JvmStatic
    fun getEndService(): Boolean = endService

    @JvmStatic
    fun setEndService(end: Boolean) {
        endService = end
    }
}
