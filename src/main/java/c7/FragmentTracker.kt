package c7

import com.elnolin.android.apm.base.bean.FragmentRecord
import com.elnolin.android.apm.base.bean.PageRecord
import y6.OperationPath

object FragmentTracker {

    /** The fragment's record, made on first use and kept in RecordStore until it finishes. */
    @JvmStatic
    fun of(fragment: Any): FragmentRecord {
        val key = PageRecord.getPageHashName(fragment)
        return RecordStore.pages.getOrPut(key) {
            // As in ActivityTracker: the path names the page before its record is made.
            val name = fragment.javaClass.simpleName
            OperationPath.current.add(name)
            FragmentRecord(key).apply { pageName = name }
        } as FragmentRecord
    }
}
