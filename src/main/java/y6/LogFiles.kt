package y6

import java.io.File

/**
 * The SDK's log files: the reporter appends records to the current file; getFile() rolls the
 * current file (when it holds anything) into a ready file and hands out the oldest ready file.
 * A ready file stays until LogWriter deletes it.
 */
object LogFiles {

    private const val CURRENT = "current.log"

    private var dir: File? = null
    private var rolled = 0

    @JvmStatic
    @Synchronized
    fun init(dir: File) {
        dir.mkdirs()
        this.dir = dir
    }

    @JvmStatic
    @Synchronized
    fun append(line: String) {
        val d = dir ?: return
        File(d, CURRENT).appendText(line + "\n")
    }

    /** The next log file ready to send, or null when there is none (or the SDK has no folder). */
    @JvmStatic
    @Synchronized
    fun getFile(): File? {
        val d = dir ?: return null
        val current = File(d, CURRENT)
        if (current.length() > 0) {
            // Names sort in the order the files were rolled.
            current.renameTo(File(d, "%013d-%06d.log".format(System.currentTimeMillis(), rolled++)))
        }
        return d.listFiles { f -> f.name != CURRENT }?.minByOrNull { it.name }
    }
}
