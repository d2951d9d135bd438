package utils

object ProgressUtils {

    /**
     * Percent of total done; 0 while the total is unknown (DownloadManager reports -1 then).
     */
    fun calculateProgress(current: Long, total: Long): Int {
        if (total <= 0) return 0
        return (current * 100 / total).toInt()
    }
}
