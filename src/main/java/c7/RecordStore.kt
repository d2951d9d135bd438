package c7

import com.elnolin.android.apm.base.bean.HttpRecord
import com.elnolin.android.apm.base.bean.PageRecord
import m9.RecordKey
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
