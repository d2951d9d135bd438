package c7

import android.app.Activity
import com.elnolin.android.apm.base.bean.ActivityRecord
import com.elnolin.android.apm.base.bean.PageRecord
import y6.OperationPath

object ActivityTracker {

    /** The activity's record, made on first use and kept in RecordStore until it finishes. */
    @JvmStatic
    fun of(activity: Activity): ActivityRecord {
        val key = PageRecord.getPageHashName(activity)
        return RecordStore.pages.getOrPut(key) {
            // The path goes through the new page before its record is made, so the record's
            // operation path ends with the page itself.
            val name = activity.javaClass.simpleName
            OperationPath.current.add(name)
            ActivityRecord(key).apply { pageName = name }
        } as ActivityRecord
    }
}
