package c7

import com.elnolin.android.apm.base.bean.FragmentRecord

object FragmentTracker {

    /** The fragment's record, made on first use and kept in RecordStore until it finishes. */
    @JvmStatic
    fun of(fragment: Any): FragmentRecord = RecordStore.page(fragment) { FragmentRecord(it) }
}
