package c7

import com.elnolin.android.apm.base.bean.HttpRecord
import com.elnolin.android.apm.base.bean.PageRecord
import m9.RecordKey
import y6.OperationPath
import java.util.concurrent.ConcurrentHashMap

/**
 * The records not yet finished: page records by page hash name, HTTP records by call.
 */
object RecordStore {

    /** Page records kept by the trackers until the page is destroyed. */
    @JvmField
    val pages = ConcurrentHashMap<String, PageRecord>()

    /** HTTP records put in by the app's network callbacks until they are finished. */
    @JvmField
    val cache = HttpCache()

    /**
     * The page's record, made by create (given the page hash name) on first use. The path goes
     * through the new page before its record is made, so the record's operation path ends with
     * the page itself.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <T : PageRecord> page(page: Any, create: (String) -> T): T {
        val key = PageRecord.getPageHashName(page)
        return pages.getOrPut(key) {
            val name = page.javaClass.simpleName
            OperationPath.current.add(name)
            create(key).apply { pageName = name }
        } as T
    }

    @JvmStatic
    fun removePage(key: String) {
        pages.remove(key)
    }

    class HttpCache {
        private val records = ConcurrentHashMap<RecordKey, HttpRecord>()

        operator fun get(key: RecordKey): HttpRecord? = records[key]

        operator fun set(key: RecordKey, record: HttpRecord) {
            records[key] = record
        }

        fun remove(key: RecordKey): HttpRecord? = records.remove(key)

        /** A copy of the keys, so records can be finished (and removed) while it is walked. */
        fun keys(): List<RecordKey> = ArrayList(records.keys)
    }
}
