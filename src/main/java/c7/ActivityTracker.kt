package c7

import android.app.Activity
import com.elnolin.android.apm.base.bean.ActivityRecord

object ActivityTracker {

    /** The activity's record, made on first use and kept in RecordStore until it finishes. */
    @JvmStatic
    fun of(activity: Activity): ActivityRecord = RecordStore.page(activity) { ActivityRecord(it) }
}
